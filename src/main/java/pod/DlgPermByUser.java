package pod;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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

/**
 * Dialog that edits one user's access to every implementation of a chosen domain.
 */
public class DlgPermByUser extends JDialog {
  BorderLayout borderLayout1 = new BorderLayout();
  Border border1;
  JPanel jpnlButtons = new JPanel();
  Border border2;
  GridLayout gridLayout1 = new GridLayout();
  JPanel jpnlUser = new JPanel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel1 = new JLabel();
  Border border3;
  JButton jbtnCancel = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jbtnOK = new JButton();
  JLabel jlblNick = new JLabel();
  JLabel jlblLogin = new JLabel();
  private Usuario pUser;
  private Acceso pAccess;
  private Map pImplementaciones;
  JPanel jpnlImpl = new JPanel();
  JComboBox jcboDomains = new JComboBox();
  JLabel jLabel4 = new JLabel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JLabel jLabel3 = new JLabel();
  JTable jtblImpl = new JTable();
  JScrollPane jScrollPane1 = new JScrollPane();

  /**
   * cargarUsuario needs pUser set first. cargarDominios replaces jcboDomains before jbInit
   * attaches its listener. These calls run outside the try, so a null user or map throws out of
   * the constructor.
   */
  public DlgPermByUser(Usuario user, Acceso access, Map implementaciones) {
    pUser = user;
    cargarUsuario();
    pImplementaciones = implementaciones;
    formatearTablaImplementaciones();
    cargarDominios();
    pAccess = access;
    try {
      jbInit();
      pack();
      jbtnOK.setEnabled(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  void jbInit() throws Exception
  {
    border3 = BorderFactory.createEmptyBorder(0,10,10,10);
    border1 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),BorderFactory.createEmptyBorder(3,10,3,10));
    border2 = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134)),BorderFactory.createEmptyBorder(0,10,0,10));
    this.getContentPane().setLayout( borderLayout1 );
    borderLayout1.setVgap(10);
    gridLayout1.setRows(2);
    gridLayout1.setColumns(2);
    jpnlUser.setLayout( gridLayout1 );
    jpnlUser.setBorder( border1 );
    jLabel2.setText("Nick name");
    jLabel1.setText("Login");
    jpnlButtons.setLayout( flowLayout1 );
    jpnlButtons.setBorder( border3 );
    jbtnCancel.setText("Cancel");
    jbtnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
        jbtnCancel_actionPerformed(e);
      }
    }
       );
    jbtnOK.setText("OK");
    jbtnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
        jbtnOK_actionPerformed(e);
      }
    }
       );
    flowLayout1.setAlignment( FlowLayout.RIGHT );
    this.setTitle("Privileges by User");
    jlblNick.setBorder( BorderFactory.createEtchedBorder() );
    jlblLogin.setBorder( BorderFactory.createEtchedBorder() );
    jpnlImpl.setBorder( border1 );
    jpnlImpl.setLayout( verticalFlowLayout1 );
    jcboDomains.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
        jcboDomains_actionPerformed(e);
      }
    }
       );
    jLabel4.setText("Domains");
    jLabel3.setText("Implementations");
    jScrollPane1.setMaximumSize( new Dimension(366, 170) );
    jScrollPane1.setPreferredSize( new Dimension(366, 170) );
    jtblImpl.setShowHorizontalLines(false);
    jtblImpl.setShowVerticalLines(false);
    this.getContentPane().add(jpnlUser,  BorderLayout.NORTH);
    jpnlUser.add(jLabel1, null);
    jpnlUser.add(jlblLogin, null);
    jpnlUser.add(jLabel2, null);
    jpnlUser.add(jlblNick, null);
    this.getContentPane().add(jpnlButtons,  BorderLayout.SOUTH);
    jpnlButtons.add(jbtnOK, null);
    jpnlButtons.add(jbtnCancel, null);
    this.getContentPane().add(jpnlImpl,  BorderLayout.CENTER);
    jpnlImpl.add(jLabel4, null);
    jpnlImpl.add(jcboDomains, null);
    jpnlImpl.add(jLabel3, null);
    jpnlImpl.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jtblImpl, null);
  }
  /**
   * Función para cargar y mostrar los datos del usuario.
   *
   */
  private void cargarUsuario() {
    jlblLogin.setText( pUser.getLogin() );
    jlblNick.setText( pUser.getNick() );
  }
  /**
   * Función para cargar los dominios en el combobox correspondiente.
   *
   */
  private void cargarDominios() {
    // Built before jbInit so that the listener and panel use this instance. The reset to -1 fires
    // no event because no listener exists yet.
    jcboDomains = new JComboBox( pImplementaciones.keySet().toArray() );
    jcboDomains.setSelectedIndex(-1);
  }
  /**
   * Función para inicializar el aspecto y el modelo de la tabla "jtblImpl".
   *
   */
  private void formatearTablaImplementaciones() {
    jtblImpl.setColumnSelectionAllowed(false);
    jtblImpl.setRowSelectionAllowed(false);
    jtblImpl.setCellSelectionEnabled(false);
    //Inicializar el modelo de la tabla...
    SwingDataModels.CheckTableModel chktmdl = new SwingDataModels.CheckTableModel();
    jtblImpl.setModel(chktmdl);
    //Finalmente formatear las columnas de la tabla...
    formatearColumnasTablaImplementaciones();
    //Eliminar el encabezado de las tablas
    jtblImpl.setTableHeader(null);
  }
  /**
   * Función para formatear las columnas de la tabla "jtblImpl".
   *
   */
  private void formatearColumnasTablaImplementaciones() {
    //Inicializar el ancho de la columna, que contiene los checkbox
    TableColumnModel c = jtblImpl.getColumnModel();
    c.getColumn(0).setMaxWidth(20);
    c.getColumn(0).setResizable(false);
  }
  /**
   * Función para cargar las implementaciones del dominio especificado en la tabla "jtblImpl".
   *
   */
  private void cargarImplementaciones( String dominio ) {
    //Inicializar el modelo de la tabla...
    SwingDataModels.CheckTableModel chktmdl = new SwingDataModels.CheckTableModel();
    // The lookup upper-cases the domain, while the combo shows keys as stored. Map keys must be
    // upper case for a domain to resolve.
    chktmdl.addItems( (Collection)pImplementaciones.get(dominio.toUpperCase()) );
    // setModel rebuilds the table columns, so the width of column 0 has to be applied again right
    // after.
    jtblImpl.setModel(chktmdl);
    //Formatear las columnas de la tabla
    formatearColumnasTablaImplementaciones();
  }
  /**
   * Función para cargar en la tabla "jtblImpl" los permisos a las implementaciones del dominio especificado.
   *
   */
  private void cargarPermisos( Usuario u, String dominio ) {
    // Each implementation is made current in turn before getLCA. pAccess is left pointing at the
    // last implementation of the domain.
    pAccess.setDominioActual(dominio);
    Iterator it = ((Collection)pImplementaciones.get(dominio.toUpperCase())).iterator();
    while ( it.hasNext() ) {
      String nombreImpl = it.next().toString();
      pAccess.setImplementacionActual(nombreImpl);
      //Obtener la lista de acceso de la implementación...
      LCA lca = pAccess.getLCA();
      //Se verifica que exista la lista de acceso y que el usuario esté autorizado en ella...
      if ( lca!= null && lca.autorizado( u ) )
        ((SwingDataModels.CheckTableModel)jtblImpl.getModel()).checkItem( nombreImpl );
    }//while: implementaciones
  }
  /**
   * Función que se activa al seleccionar un dominio para cargar sus implementaciones.
   *
   * @param e ActionEvent Objeto con información del evento.
   */
  void jcboDomains_actionPerformed(ActionEvent e) {
    if ( jcboDomains.getSelectedIndex()!=-1 ) {
      String dominio = (String)jcboDomains.getSelectedItem();
      cargarImplementaciones(dominio);
      cargarPermisos(pUser, dominio);
      jtblImpl.setEnabled(true);
      jbtnOK.setEnabled(true);
    }
    else {
      // With no domain selected the table and OK are disabled, so no save can run with a null
      // domain.
      jtblImpl.setEnabled(false);
      jbtnOK.setEnabled(false);
    }
  }
  /**
   * Función para salir de esta ventana.
   * 
   */
  void jbtnCancel_actionPerformed(ActionEvent e) {
    this.setVisible(false);
  }
  /**
   * Función que se activa al oprimir el botón de "OK".
   * Se guarda el permiso de acceso a las implementaciones seleccionadas.
   *
   * @param e ActionEvent Objeto con información del evento.
   */
  void jbtnOK_actionPerformed(ActionEvent e) {
    guardarPermisos( pUser, (String)jcboDomains.getSelectedItem() );
    // Changes are already written to Acceso at this point, so Cancel is renamed Salir. Closing no
    // longer discards anything.
    jbtnCancel.setText("Salir");
  }
  /**
   * Función para guardar, a partir de la tabla "jtblImpl", los permisos de acceso a las implementaciones.
   *
   */
  private void guardarPermisos( Usuario u, String dominio ) {
    // Collects the names of unchecked implementations whose list is irrestricted. They cannot lose
    // this user, and they are reported at the end.
    String irrestrictas = "";
    pAccess.setDominioActual(dominio);
    //Obtener las implementaciones seleccionadas...
    Collection impl = ((SwingDataModels.CheckTableModel)jtblImpl.getModel()).getItemsSeleccionados();
    Iterator it = impl.iterator();
    while ( it.hasNext() ) {
      // Model items must be Strings, or this cast fails.
      String nombreImpl = (String)it.next();
      pAccess.setImplementacionActual(nombreImpl);
      //Obtener la lista de acceso de la implementación...
      LCA lca = pAccess.getLCA();
      // An existing list only gains the user, and the other users are kept. An implementation with
      // no list gets a new one holding only this user.
      if ( lca != null )
        //Si la implementación ya tiene lista de acceso, se agrega el usuario especificado
        lca.agregar(u);
      else {
        lca = new LCA();
        lca.agregar(u);
        pAccess.setLCA(lca);
      }//if: lca == null
    }//while: implsSelec
    //Obtener las implementaciones no seleccionadas...
    impl = ((SwingDataModels.CheckTableModel)jtblImpl.getModel()).getItemsNoSeleccionados();
    it = impl.iterator();
    while ( it.hasNext() ) {
      String nombreImpl = (String)it.next();
      pAccess.setImplementacionActual(nombreImpl);
      //Obtener la lista de acceso de la implementación...
      LCA lca = pAccess.getLCA();
      // A null list is left null for unchecked implementations, because there is no entry to
      // remove the user from.
      if ( lca != null ) {
        //Se verifica que la lista de acceso no sea irrestricta...
        if ( lca instanceof LCAIrrestricto ) {
          //Agregar el nombre de la implementación a la cadena de implementaciones irrestrictas
          irrestrictas += nombreImpl +"\n";
        }
        else {
          //Quitar del listaAutorizados el usuario especificado...
          pAccess.getLCA().quitar(u);
        }//if: lca == irrestricta
      }//if: lca != null
    }//while: implNoSelec
    // The warning appears only when at least one unchecked implementation is irrestricted. The
    // other implementations are saved either way.
    if ( irrestrictas.length()>0 )
      JOptionPane.showMessageDialog(this,"The privileges of the following implementations had not been updated because they have Irrestricted Access: \n\n"+irrestrictas,"Warning", JOptionPane.WARNING_MESSAGE );
  }
}
