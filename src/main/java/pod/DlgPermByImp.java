package pod;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumnModel;

import users.Acceso;
import users.LCA;
import users.LCAIrrestricto;
import users.Usuario;

import util.SwingDataModels;
import util.WindowTools;

/**
 * Dialog that edits which users may use one implementation of a domain. The chosen domain and
 * implementation are pushed into the shared Acceso before each read or write of its access list.
 */
public class DlgPermByImp extends JDialog {
  BorderLayout borderLayout1 = new BorderLayout();
  Border border1;
  JPanel jpnlButtons = new JPanel();
  Border border2;
  GridLayout gridLayout1 = new GridLayout();
  JComboBox jcboImpl = new JComboBox();
  JComboBox jcboDomain = new JComboBox();
  JPanel jpnlDomImpl = new JPanel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel1 = new JLabel();
  Border border3;
  JButton jbtnCancel = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jbtnOK = new JButton();
  JPanel jpnlUsers = new JPanel();
  JLabel jLabel3 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jtblUsers = new JTable();
  BorderLayout borderLayout2 = new BorderLayout();
  JCheckBox jchkIrrestrict = new JCheckBox();

  //Datos de la clase
  private Map pImplementaciones;
  private SwingDataModels.CheckTableModel chktmdlUsers;
  private Acceso pAccess;

  /**
   * The order matters. cargarDominios replaces jcboDomain before jbInit, so the listener and the
   * panel get the new combo, and its reset to -1 fires no event. cargarUsuarios must set the table
   * model before formatearTablaUsers reads column 0.
   */
  public DlgPermByImp(Map implementaciones, Collection users, Acceso access) {
    try {
      pImplementaciones = implementaciones;
      cargarDominios();
      cargarUsuarios(users);
      formatearTablaUsers();
      pAccess = access;
      jbInit();
      pack();
      // The users panel and OK stay disabled until an implementation is picked, so nothing can be
      // saved without a domain and implementation pair.
      WindowTools.enableAllPanel(jpnlUsers, false);
      jbtnOK.setEnabled(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  void jbInit() throws Exception {
    border3 = BorderFactory.createEmptyBorder(0,10,10,10);
    border1 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),BorderFactory.createEmptyBorder(5,10,5,10));
    border2 = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134)),BorderFactory.createEmptyBorder(0,10,0,10));
    this.getContentPane().setLayout( borderLayout1 );
    borderLayout1.setVgap(10);
    gridLayout1.setRows(2);
    gridLayout1.setColumns(2);
    jpnlDomImpl.setLayout( gridLayout1 );
    jpnlDomImpl.setBorder( border1 );
    jLabel2.setText("Implementation");
    jLabel1.setText("Domain");
    jpnlButtons.setLayout( flowLayout1 );
    jpnlButtons.setBorder( border3 );
    jbtnCancel.setText("Salir");
    jbtnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
        jbtnCancel_actionPerformed(e);
        }
      } );
    jbtnOK.setText("OK");
    jbtnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
        jbtnOK_actionPerformed(e);
        }
      } );
    flowLayout1.setAlignment( FlowLayout.RIGHT );
    this.setTitle("Privileges by Domain Implementation");
    jcboDomain.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
        jcboDomain_actionPerformed(e);
      }
    }
       );
    jpnlUsers.setBorder( border1 );
    jpnlUsers.setLayout( borderLayout2 );
    jLabel3.setText("Users");
    jcboImpl.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
        jcboImpl_actionPerformed(e);
      }
    }
       );
    jchkIrrestrict.setText("Irrestricted Access");
    jchkIrrestrict.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
        jchkIrrestrict_itemStateChanged(e);
      }
    }
       );
    jtblUsers.setShowHorizontalLines(false);
    jtblUsers.setShowVerticalLines(false);
    this.getContentPane().add(jpnlDomImpl,  BorderLayout.NORTH);
    jpnlDomImpl.add(jLabel1, null);
    jpnlDomImpl.add(jcboDomain, null);
    jpnlDomImpl.add(jLabel2, null);
    jpnlDomImpl.add(jcboImpl, null);
    this.getContentPane().add(jpnlButtons,  BorderLayout.SOUTH);
    jpnlButtons.add(jbtnOK, null);
    jpnlButtons.add(jbtnCancel, null);
    this.getContentPane().add(jpnlUsers,  BorderLayout.CENTER);
    jpnlUsers.add( jScrollPane1, BorderLayout.CENTER );
    jpnlUsers.add( jLabel3, BorderLayout.NORTH  );
    jpnlUsers.add( jchkIrrestrict, BorderLayout.SOUTH  );
    jScrollPane1.getViewport().add(jtblUsers, null);
  }
  /**
   * Se detecta el cambio de dominio seleccionado.
   *
   * @param e ActionEvent Objeto con información del evento.
   */
  void jcboDomain_actionPerformed(ActionEvent e) {
    // Index -1 means the selection was cleared, so nothing is reloaded.
    if ( jcboDomain.getSelectedIndex()!=-1 ) {
      // Implementations are reloaded with their listener off. Without that, clearing and refilling
      // the combo would fire cargarPermisos for a half-built list.
      cargarImplementaciones( (String)jcboDomain.getSelectedItem() );
      WindowTools.enableAllPanel(jpnlUsers, false);
      // No implementation is selected after a domain change, so the checks from the previous
      // implementation are cleared.
      chktmdlUsers.checkAll(false);
      jbtnOK.setEnabled(false);
    }
  }
  /**
   * Se detecta el cambio de la implementación seleccionada.
   *
   * @param e ActionEvent Objeto con información del evento.
   */
  void jcboImpl_actionPerformed(ActionEvent e) {
    if ( jcboImpl.getSelectedIndex()!=-1 ) {
      // The panel is enabled first, so that an irrestricted list loaded next freezes the table.
      WindowTools.enableAllPanel(jpnlUsers, true);
      // The domain is read from its combo here. This handler is reached only after a domain was
      // chosen, because the implementation list is empty until then.
      cargarPermisos( (String)jcboDomain.getSelectedItem(), (String)jcboImpl.getSelectedItem() );
      jbtnOK.setEnabled(true);
    }
  }
  /**
   * Se oprimió el botón aceptar.
   * Se guardan los cambios en los permisos.
   * @param e ActionEvent Objeto con información del evento.
   */
  void jbtnOK_actionPerformed(ActionEvent e) {
    // Whatever domain and implementation are shown when OK is pressed receive the table state.
    // There is no separate confirmation step.
    guardarPermisos( (String)jcboDomain.getSelectedItem(), (String)jcboImpl.getSelectedItem() );
  }
  /**
   * Se oprimió el botón de salir.
   * Se oculta esta ventana.
   * @param e ActionEvent Objeto con información del evento.
   */
  void jbtnCancel_actionPerformed(ActionEvent e) {
    this.setVisible(false);
  }
  /**
   * Esta función se activa cuando se selecciona el checkbox de "Irrestricted Access".
   * Si se cuenta con Irrestricted Access, se seleccionan todos los checkbox de la tabla de usuarios
   * y se deshabilita la tabla; de otra forma se deseleccionan todos los checkbox de usuarios y
   * se habilita la tabla.
   * @param e ItemEvent Objeto con información del evento.
   */
  void jchkIrrestrict_itemStateChanged(ItemEvent e) {
    // When checked, every box is set and the table is frozen. On save, this flag alone decides,
    // and the individual checks are ignored.
    if ( jchkIrrestrict.isSelected() ) {
      chktmdlUsers.checkAll( true );
      jtblUsers.setEnabled(false);
    }
    else {
      chktmdlUsers.checkAll( false );
      jtblUsers.setEnabled(true);
    }
  }
  /**
   * Función para cargar los usuarios en la jtblUsers.
   *
   */
  private void cargarUsuarios( Collection users ) {
    //Inicializar el modelo para la tabla
    chktmdlUsers = new SwingDataModels.CheckTableModel();
    // Each row holds one user from the collection. Column 0 is the checkbox that checkItems and
    // getItemsSeleccionados work on.
    chktmdlUsers.addItems( users );
    //Asignar el nuevo modelo a la tabla
    jtblUsers.setModel( chktmdlUsers );
  }
  /**
   * Función para cargar los permisos por usuario en el dominio e implementación especificados.
   *
   */
  private void cargarPermisos( String dominio, String impl ) {
    //Inicializar la variable para SELECCIONADO en false para todas las filas
    chktmdlUsers.checkAll( false );
    //Desactivar el valor de jchkIrrestric a false
    jchkIrrestrict.setSelected(false);
    //Activar la implementación especificada...
    pAccess.setDominioActual(dominio);
    // Both setters must run before getLCA, because getLCA returns the list for the current domain
    // and implementation.
    pAccess.setImplementacionActual(impl);
    //Obtener la lista de acceso de la implementación especificada...
    LCA lca = pAccess.getLCA();
    // A null list leaves every user unchecked and Irrestricted Access off, the same view as an
    // empty list.
    if ( lca != null ) {
      //Si la lca es irrestricta...
      if ( lca instanceof LCAIrrestricto ) {
        //seleccionar Irrestricted Access
        jchkIrrestrict.setSelected(true);
      }
      else {
        //Obtener la lista de usuarios habilitados en la lca...
        Collection autorizados = lca.getAutorizados();
        // Only users in the list are checked. The rest stay false from the checkAll at the top.
        chktmdlUsers.checkItems( autorizados );
      }//if: lca == irrestricto
    }//if: lca != null
  }
  /**
   * Función para formatear las columnas de la tabla de usuarios.
   *
   */
  private void formatearTablaUsers() {
    jtblUsers.setColumnSelectionAllowed(false);
    jtblUsers.setRowSelectionAllowed(false);
    jtblUsers.setCellSelectionEnabled(false);
    //Inicializar el ancho de la columna, que contiene los checkbox
    TableColumnModel c = jtblUsers.getColumnModel();
    // Column 0 is the checkbox column. It is capped at 20 pixels and locked so the user column
    // takes the remaining width.
    c.getColumn(0).setMaxWidth(20);
    c.getColumn(0).setResizable(false);
    //Eliminar el encabezado de las tablas
    jtblUsers.setTableHeader(null);
  }
  /**
   * Activar o desactivar el EventListener para el combobox de implementaciones.
   *
   * @param estado true para activarlo, false para desactivarlo
   */
  private void activarListenerImpl( boolean estado ) {
    // Exactly one listener must stay on jcboImpl. Each removal is paired with a later re-add.
    if ( estado )
      jcboImpl.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jcboImpl_actionPerformed(e);
        }
      });
    else {
      // Removes only the first ActionListener returned. At least one must be registered, or al[0]
      // throws ArrayIndexOutOfBoundsException.
      ActionListener al[] = jcboImpl.getListeners( ActionListener.class );
      jcboImpl.removeActionListener( al[0] );
    }
  }
  /**
   * Guardar los permisos seleccionados para el dominio e implementación especificadas...
   *
   */
  private void guardarPermisos( String dominio, String implementacion ) {
    //Crear la nueva lista de acceso
    LCA lca;
    // The access list is replaced, not edited. Irrestricted gives an LCAIrrestricto, otherwise a
    // new LCA holding exactly the checked users. No checks gives an empty LCA, not null.
    if ( jchkIrrestrict.isSelected() )
      lca = new LCAIrrestricto();
    else {
      lca = new LCA();
      //Agregar todos los usuarios que estén seleccionados...
      Iterator it = chktmdlUsers.getItemsSeleccionados().iterator();
      while ( it.hasNext() )
        lca.agregar( (Usuario)it.next() );
    }//if
    //Guardar los cambios efectuados en la lista de acceso...
    pAccess.setDominioActual(dominio);
    pAccess.setImplementacionActual( implementacion );
    pAccess.setLCA(lca);
  }
  /**
   * Función para cargar los domínios en el combobox correspondiente.
   *
   */
  private void cargarDominios() {
    // The domain combo lists the map keys as they are. Each key must map to a Collection of
    // implementation names.
    jcboDomain = new JComboBox( pImplementaciones.keySet().toArray() );
    jcboDomain.setSelectedIndex(-1);
  }
  /**
   * Función para cargar las implementaciones en el combobox correspondiente.
   *
   */
  private void cargarImplementaciones( String dominio ) {
    //Desactivar el EventListener para el combobox de implementaciones
    activarListenerImpl( false );
    jcboImpl.removeAllItems();
    //Obtener las implementaciones del dominio seleccionado...
    Collection implsDom = (Collection)pImplementaciones.get( dominio );
    Iterator it = implsDom.iterator();
    while ( it.hasNext() )
      jcboImpl.addItem( it.next() );
    // Nothing is preselected, so the user must pick an implementation before permissions load.
    jcboImpl.setSelectedIndex(-1);
    //Activar el EventListener para el combobox de implementaciones
    activarListenerImpl( true );
  }
}
