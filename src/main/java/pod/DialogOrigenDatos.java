/*
 * Runs a modal dialog that creates or edits a domain implementation: a named physical data source
 * (driver, connection URL, user, password), the metadata, and, for each component of a data
 * domain, a physical object plus a map from its columns to physical columns. The constructor used
 * sets operacion to 0 (new) or 1 (edit, preloaded from an existing implementation). Per-component
 * choices live in pObjetosF and pMapeos, keyed by upper-cased component name. They are filled by
 * "Save Map", by loading an XML mapping file, or from the existing implementation. MapeoTableModel
 * shows and edits one component's map at a time. OK copies the source and every component's
 * entries into the implementation that getImplementacion returns; Cancel or closing the window
 * make that result null.
 */
package pod;

import com.borland.jbcl.layout.VerticalFlowLayout;

import data.AccesoBD;
import data.ColumnInformation;
import data.ComponenteDominio;
import data.DlgComponentRelations;
import data.DominioDatos;
import data.ImplementacionDominio;
import data.Metadata;
import data.OrigenFisico;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import util.WindowFileChooser;
import util.WindowTools;

public class DialogOrigenDatos extends JDialog {

    private DominioDatos pDom;
    private ImplementacionDominio pImplDom;
    /**
     * 0 when the dialog creates a new implementation, 1 when it edits the one passed in; it
     * decides what OK builds and how a loaded mapping file gets its name.
     */
    private int operacion;
    /**
     * Last source built from the text fields by Test or OK, or read from the edited
     * implementation; Test Map connects with this value rather than with the current field
     * contents.
     */
    private OrigenFisico pOrigenF;
    /**
     * Upper-cased component name to the name of the physical object chosen for it.
     */
    private Map pObjetosF;
    /**
     * Upper-cased component name to a Map from upper-cased component column to physical column
     * text, as produced by MapeoTableModel.getMapeo.
     */
    private Map pMapeos;
    private Metadata pMetadata;
    private String pDriver;

    Border border1;
    Border border2;
    JPanel jpnlMapeos = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jtblMapeo = new JTable();
    JPanel jPanel2 = new JPanel();
    JButton jbtnTestOD = new JButton();
    JPanel jPanel1 = new JPanel();
    JButton jbtnMetadata = new JButton();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JTextField jtxtDriver = new JTextField();
    JTextField jtxtNombre = new JTextField();
    JTextField jtxtUsuario = new JTextField();
    JPanel jpnlOrigen = new JPanel();
    JPasswordField jtxtPassword = new JPasswordField();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jpnlBotones = new JPanel();
    JButton jbtnAceptar = new JButton();
    JButton jbtnCancelar = new JButton();
    JButton jbtnLimpiar = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    Border border3;
    Border border4;
    JPanel jPanel3 = new JPanel();
    JComboBox jcboComponentes = new JComboBox();
    JComboBox jcboObjFisico = new JComboBox();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel2 = new JLabel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanel4 = new JPanel();
    JButton jbtnAceptarMap = new JButton();
    FlowLayout flowLayout2 = new FlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    JButton jbtnRelations = new JButton();
    JLabel jLabel7 = new JLabel();
    JTextField jtxtConnectionURL = new JTextField();
    JButton jbtnLoadMap = new JButton();
    private JButton jbtnTestMap = new JButton();

    /**
     * New-implementation mode: the mapping panel stays disabled until Test is pressed, and
     * metadata starts empty.
     */
    public DialogOrigenDatos(DominioDatos dom) {
        try {
            this.pack();
            operacion = 0;
            pDom = dom;
            // cargarComponentes replaces the jcboComponentes field with a new combo, so it must
            // run before jbInit, which attaches the listener and adds the combo to the layout;
            // reversed, the visible combo would be the discarded one.
            cargarComponentes();
            jbInit();
            pObjetosF = new HashMap();
            pMapeos = new HashMap();
            pMetadata = new Metadata();
            // Prefills the JDBC-ODBC bridge driver class and a URL template whose <DSN> part the
            // user replaces with a data source name.
            jtxtDriver.setText("sun.jdbc.odbc.JdbcOdbcDriver");
            jtxtConnectionURL.setText("jdbc:odbc:<DSN>");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edit mode: fields and per-component maps come from implDom, the mapping panel is enabled
     * without a connection test, and the name cannot be changed.
     */
    public DialogOrigenDatos(DominioDatos dom, ImplementacionDominio implDom) {
        try {
            this.pack();
            operacion = 1;
            pDom = dom;
            pImplDom = implDom;
            // The maps must exist before cargarInfoImplementacion fills them.
            pObjetosF = new HashMap();
            pMapeos = new HashMap();
            pMetadata = pImplDom.getMetadata();
            cargarComponentes();
            jcboComponentes.setSelectedIndex(-1);
            jbInit();
            cargarInfoImplementacion(pImplDom);
            WindowTools.enableAllPanel(jpnlMapeos, true);
            jtxtNombre.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing from the window frame is treated like Cancel: getImplementacion then returns null.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            pImplDom = null;
            setVisible(false);
        }
    }

    void jcboObjFisico_actionPerformed(ActionEvent e) {
        Object newItem = jcboObjFisico.getSelectedItem();
        // A typed physical object is appended once; a selection already listed, such as the
        // saved object selected for a component, is not added again. The null check covers
        // setSelectedIndex(-1), which also fires this handler.
        if(newItem != null && ((DefaultComboBoxModel)jcboObjFisico.getModel()).getIndexOf(newItem.toString()) < 0)
            jcboObjFisico.addItem(newItem.toString());
    }

    /**
     * Shows the selected component's physical object and column map; table edits not stored with
     * Save Map are lost here because a new model replaces the table's model.
     */
    void jcboComponentes_actionPerformed(ActionEvent e) {

        // The handler only reacts while the Test button is enabled.
        if(jbtnTestOD.isEnabled()) {
            // No component selected, as after Clear or before a file load: the physical object is
            // cleared and an empty table is shown.
            if(jcboComponentes.getSelectedIndex() == -1) {
                if(jcboObjFisico.getItemCount() > 0) jcboObjFisico.setSelectedIndex(-1);
                MapeoTableModel m = new MapeoTableModel();                
                jtblMapeo.setModel(m);
                return;
            }

            ComponenteDominio compSel = (ComponenteDominio)jcboComponentes.getSelectedItem();
            String nombreCompSel = compSel.nombre().toUpperCase();

            // On the editable combo, setSelectedItem also shows a name that is not in the list,
            // such as one read from a mapping file; the combo's own listener then appends it.
            Object selObjF = pObjetosF.get(nombreCompSel);
            if(selObjF != null) {
                jcboObjFisico.setSelectedItem(selObjF);
            } else if (jcboObjFisico.getItemCount() > 0) {
                 jcboObjFisico.setSelectedIndex(-1);
            }

            Map selMap = (Map)pMapeos.get(nombreCompSel);

            // A saved map fills column 4 from the stored physical columns; otherwise every
            // physical column starts as an empty string.
            MapeoTableModel m = new MapeoTableModel();
            if(selMap != null) {
                m.cargarMapeo(compSel, selMap);
            } else {
                m.cargarNuevoMapeo(compSel);
            }
            jtblMapeo.setModel(m);
            formatearTablaMapeo();
        }
    }

    /**
     * Builds borders and layout and wires each button and combo to its package-private handler.
     */
    private void jbInit() throws Exception {

    border3 = BorderFactory.createEmptyBorder(5,5,0,5);
    border4 =
        BorderFactory.createCompoundBorder(new TitledBorder(new
        EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134,
                                                                 134)),
                                                        "Maps"),
                                                        BorderFactory.
                                                        createEmptyBorder(0, 5, 0, 10));
        this.setSize(new Dimension(787, 550));
        border1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
                new Color(255, 255, 255), new Color(134, 134, 134)),
                "Maps");
        border2 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
                new Color(255, 255, 255), new Color(134, 134, 134)),
                "Domain Map");
        getContentPane().setLayout(borderLayout3);
        jpnlMapeos.setBorder(border4);
        jpnlMapeos.setToolTipText("");
        jpnlMapeos.setLayout(borderLayout2);
        this.setModal(true);
        this.setTitle("Domain Implementation");
    jPanel2.setLayout(borderLayout1);
    jbtnTestOD.setText("Test");
    jbtnTestOD.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnTestOD_actionPerformed(e);
      }
    });
    jPanel1.setLayout(verticalFlowLayout1);
    jbtnMetadata.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnMetadata_actionPerformed(e);
      }
    });
    jbtnMetadata.setText("Metadata...");
    jpnlOrigen.setLayout(gridLayout1);
        jpnlOrigen.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134)), BorderFactory.createEmptyBorder(5,5,5,5)));
        jpnlOrigen.setEnabled(true);
    gridLayout1.setRows(5);
    gridLayout1.setColumns(3);
    jLabel5.setText("DB Password");
    jLabel4.setText("DB User");
    jLabel3.setText("Driver");
    jLabel1.setText("Name");
    jbtnAceptar.setText("OK");
    jbtnAceptar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnAceptar_actionPerformed(e);
      }
    });
    jbtnCancelar.setText("Cancel");
    jbtnCancelar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnCancelar_actionPerformed(e);
      }
    });
    jbtnLimpiar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnLimpiar_actionPerformed(e);
      }
    });
        jbtnLimpiar.setText("Clear");
    jpnlBotones.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
        jPanel2.setBorder(border3);
    jPanel3.setLayout(gridLayout2);
    jcboComponentes.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jcboComponentes_actionPerformed(e);
      }
    });
    jcboObjFisico.setEditable(true);
    jcboObjFisico.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jcboObjFisico_actionPerformed(e);
      }
    });
    jLabel6.setText("Physical Object");
    jLabel2.setText("Component");
    gridLayout2.setRows(2);
    gridLayout2.setColumns(2);
    jbtnAceptarMap.setText("Save Map");
    jbtnAceptarMap.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnAceptarMap_actionPerformed(e);
      }
    });
    jPanel4.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    borderLayout2.setVgap(5);
    jbtnRelations.setText("View Relations...");
    jbtnRelations.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnRelations_actionPerformed(e);
      }
    });
    jLabel7.setText("Connection URL");
    jbtnLoadMap.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnLoadMap_actionPerformed(e);
      }
    });
    jbtnLoadMap.setText("Load Mapping");
    jbtnTestMap.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jbtnTestMap_actionPerformed(e);
      }
    });
        jbtnTestMap.setText("Test Map");
        getContentPane().add(jpnlMapeos, BorderLayout.CENTER);
        jpnlMapeos.add(jPanel3,  BorderLayout.NORTH);
        jPanel3.add(jLabel2, null);
        jPanel3.add(jcboComponentes, null);
        jPanel3.add(jLabel6, null);
        jPanel3.add(jcboObjFisico, null);
        jpnlMapeos.add(jScrollPane1, BorderLayout.CENTER);
        jpnlMapeos.add(jPanel4, BorderLayout.SOUTH);
        jPanel4.add(jbtnTestMap, null);
        jPanel4.add(jbtnAceptarMap, null);
        jScrollPane1.getViewport().add(jtblMapeo, null);
    getContentPane().add(jpnlBotones, BorderLayout.SOUTH);
    jpnlBotones.add(jbtnLimpiar, null);
    jpnlBotones.add(jbtnAceptar, null);
    jpnlBotones.add(jbtnCancelar, null);
    getContentPane().add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(jpnlOrigen, BorderLayout.CENTER);
        jpnlOrigen.add(jLabel1, null);
        jpnlOrigen.add(jtxtNombre, null);
        jpnlOrigen.add(jLabel3, null);
        jpnlOrigen.add(jtxtDriver, null);
        jpnlOrigen.add(jLabel7, null);
        jpnlOrigen.add(jtxtConnectionURL, null);
        jpnlOrigen.add(jLabel4, null);
        jpnlOrigen.add(jtxtUsuario, null);
        jpnlOrigen.add(jLabel5, null);
        jpnlOrigen.add(jtxtPassword, null);
    jPanel2.add(jPanel1, BorderLayout.EAST);
        jPanel1.add(jbtnTestOD, null);
        jPanel1.add(jbtnMetadata, null);
        jPanel1.add(jbtnRelations, null);
        jPanel1.add(jbtnLoadMap, null);
        // The mapping area starts disabled; the Test button or the edit constructor enable it.
        WindowTools.enableAllPanel(jpnlMapeos, false);
    }

    public ImplementacionDominio getImplementacion() {
        return pImplDom;
    }

    /**
     * Neither Test nor Save Map is required first; components never saved get the defaults
     * described in setearMapeosImplementacion.
     */
    void jbtnAceptar_actionPerformed(ActionEvent e) {

        pOrigenF = new OrigenFisico(jtxtDriver.getText(), jtxtConnectionURL.getText(),
                jtxtUsuario.getText(), jtxtPassword.getText());

        // In mode 0 a fresh implementation is named from the name field; in mode 1 the existing
        // object is updated in place and keeps its name.
        switch (operacion) {
            case 0:
                pImplDom = null;
                pImplDom = new ImplementacionDominio(jtxtNombre.getText(),
                                                               pOrigenF);
                setearMapeosImplementacion(pImplDom);
                pImplDom.setMetadata(pMetadata);
                break;
            case 1:
                pImplDom.setOrigenFisico(pOrigenF);
                setearMapeosImplementacion(pImplDom);
                pImplDom.setMetadata(pMetadata);
                break;
        }

        setVisible(false);
    }

    /**
     * A null result tells the caller nothing was accepted.
     */
    void jbtnCancelar_actionPerformed(ActionEvent e) {
        pImplDom = null;
        setVisible(false);
    }

    /**
     * Copies the edited implementation into the dialog's fields and maps, keyed by each domain
     * component's upper-cased string form.
     */
    private void cargarInfoImplementacion(ImplementacionDominio implDom) {
        pOrigenF = implDom.getOrigenFisico();
        jtxtNombre.setText(implDom.getNombre());

        jtxtDriver.setText(pOrigenF.getDriver());
        jtxtConnectionURL.setText(pOrigenF.getConexionUniv());
        jtxtUsuario.setText(pOrigenF.getUsuario());
        jtxtPassword.setText(pOrigenF.getPassword());

        Iterator i = pDom.componentes().iterator();
        String clave;
        String compF;
        while(i.hasNext()) {
            clave = i.next().toString().toUpperCase();

            // Only components the implementation already covers get entries; the rest fall back to
            // defaults on OK.
            if(implDom.implementaComponente(clave)) {
                compF = implDom.getCompFisico(clave);
                pObjetosF.put(clave, compF);
                if(compF != null) {
                    jcboObjFisico.addItem(compF);
                }
                pMapeos.put(clave, implDom.getMapeo(clave));
            }
        }

        // Leaves no physical object chosen until a component is selected.
        if(jcboObjFisico.getItemCount() > 0) jcboObjFisico.setSelectedIndex(-1);
    }

    /**
     * Opens and closes one connection to check the fields; whether it succeeds or fails, the
     * mapping panel is enabled afterwards.
     */
    void jbtnTestOD_actionPerformed(ActionEvent e) {

        String resultado = "";

        // Storing the source here is what lets Test Map use the current connection fields.
        pOrigenF = new OrigenFisico(jtxtDriver.getText(), jtxtConnectionURL.getText(),
                jtxtUsuario.getText(), jtxtPassword.getText());

        Connection conBD = null;
        try {
            conBD = AccesoBD.conectar(pOrigenF);
            AccesoBD.desconectar(conBD);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Cannot test DB connection and get the structure\n\n", "Error", JOptionPane.ERROR_MESSAGE);
        }
        WindowTools.enableAllPanel(jpnlMapeos, true);
    }

    /**
     * The combo items are the domain's component objects themselves, displayed by their toString.
     */
    private void cargarComponentes() {
        jcboComponentes = new JComboBox(pDom.componentes().toArray());
        jcboComponentes.setSelectedIndex(-1);
    }

    /**
     * Empties driver, name, user and password, but not the connection URL; pObjetosF and pMapeos
     * are kept, so maps saved earlier still reach the implementation on OK.
     */
    void jbtnLimpiar_actionPerformed(ActionEvent e) {
        jtxtDriver.setText("");
        jtxtNombre.setText("");
        jtxtPassword.setText("");
        jtxtUsuario.setText("");
        WindowTools.enableAllPanel(jpnlOrigen, true);
        WindowTools.enableAllPanel(jpnlMapeos, false);
        jcboComponentes.setSelectedIndex(-1);
        jcboObjFisico.removeAllItems();
    }

    /**
     * Needs both a component and a physical object selected; stores them under the component's
     * upper-cased name, replacing any earlier entry for it.
     */
    void jbtnAceptarMap_actionPerformed(ActionEvent e) {
        // A physical column still being typed is kept in the model before the map is read.
        if(jtblMapeo.isEditing()) jtblMapeo.getCellEditor().stopCellEditing();
        String nombreComp = jcboComponentes.getSelectedItem().toString().toUpperCase();
        pObjetosF.put(nombreComp, jcboObjFisico.getSelectedItem().toString());
        pMapeos.put(nombreComp, ((MapeoTableModel)jtblMapeo.getModel()).getMapeo());
    }

    /**
     * Opens the metadata dialog on the domain's metadata list and the current selection.
     */
    void jbtnMetadata_actionPerformed(ActionEvent e) {
        AbstractList colMD = pDom.metadatos();
        DlgMetadata dlg = new DlgMetadata(colMD, pMetadata);
        WindowTools.mostrarVentanaModal(dlg);
        Metadata md = dlg.getMetadata();
        // A null result, as when that dialog is dismissed, keeps the previous metadata.
        if(md != null) pMetadata = md;
    }

    /**
     * Writes, for every domain component, its physical object (null if none was ever set) and its
     * column map into impl.
     */
    private void setearMapeosImplementacion(ImplementacionDominio impl) {
        MapeoTableModel mod = new MapeoTableModel();
        Iterator i = pDom.componentes().iterator();
        String nombreComp, compF;
        ComponenteDominio comp;
        Map colsMap;
        while(i.hasNext()) {
            comp = (ComponenteDominio)i.next();
            nombreComp = comp.toString().toUpperCase();
            compF = (String)pObjetosF.get(nombreComp);
            impl.setCompFisico(nombreComp, compF);
            colsMap = (Map)pMapeos.get(nombreComp);
            // Components without a saved map get every column mapped to an empty string; for
            // columns ID and NAME that is {ID="", NAME=""}. The single model is reused safely
            // because cargarNuevoMapeo rebuilds its rows and getMapeo returns a new HashMap each
            // call.
            if(colsMap == null) {
                mod.cargarNuevoMapeo(comp);
                colsMap = mod.getMapeo();
            }
            impl.setMapeo(nombreComp, colsMap);
        }
    }

    /**
     * Holds one component's map as rows of five cells: upper-cased column name, type description,
     * semantics, standard, and the physical column text.
     */
    static class MapeoTableModel extends AbstractTableModel {

        private final String[] nombresColumnas = {"Component Column", "Type", "Semantics", "Standard", "Physical Column"};

        private Vector filas = new Vector();

        /**
         * Only the physical column (index 4) can be edited; the four descriptive columns are
         * read-only.
         */
        public boolean isCellEditable(int row, int col) {
            return col > 3;
        }

        public boolean cargarNuevoMapeo(ComponenteDominio comp) {
            filas = new Vector();
            Iterator i = comp.columnas().iterator();
            Vector nuevaFila;
            ColumnInformation colInfo;
            while(i.hasNext()) {
                nuevaFila = new Vector();
                colInfo = (ColumnInformation)i.next();
                nuevaFila.add(0, colInfo.getNombre().toUpperCase());
                nuevaFila.add(1, colInfo.getDescTipo());
                nuevaFila.add(2, colInfo.getSemantica());
                nuevaFila.add(3, colInfo.getStandard());
                nuevaFila.add(4, "");
                filas.add(nuevaFila);
            }
            fireTableDataChanged();
            return true;
        }

        /**
         * Fills column 4 from mapeo by upper-cased column name; a column missing from mapeo gets a
         * null cell.
         */
        public boolean cargarMapeo(ComponenteDominio comp, Map mapeo) {
            filas = new Vector();
            Iterator i = comp.columnas().iterator();
            Vector nuevaFila;
            ColumnInformation colInfo;
            String clave;
            while(i.hasNext()) {
                nuevaFila = new Vector();
                colInfo = (ColumnInformation)i.next();
                clave = colInfo.getNombre().toUpperCase();
                nuevaFila.add(0, clave);
                nuevaFila.add(1, colInfo.getDescTipo());
                nuevaFila.add(2, colInfo.getSemantica());
                nuevaFila.add(3, colInfo.getStandard());
                nuevaFila.add(4, mapeo.get(clave));
                filas.add(nuevaFila);
            }
            fireTableDataChanged();
            return true;
        }

        /**
         * Turns the rows back into a map keyed by upper-cased column name; two rows with the same
         * name keep the later row's value.
         */
        public Map getMapeo() {
            HashMap mapeo = new HashMap();
            Iterator i = filas.iterator();
            Vector fila;
            String clave;
            while(i.hasNext()) {
                fila = (Vector)i.next();
                clave = ((String)fila.get(0)).toUpperCase();
                mapeo.put(clave, (String)fila.get(4));
            }
            return mapeo;
        }

        public int getColumnCount() {
            return nombresColumnas.length;
        }

        public Object getValueAt(int row, int column) {
            Vector fila = (Vector)filas.elementAt(row);
            return fila.elementAt(column);
        }

        public int getRowCount() {
            return filas.size();
        }

        public String getColumnName(int column) {
            return nombresColumnas[column];
        }

        /**
         * Edited text is trimmed, so " cod_id " is stored as "cod_id".
         */
        public void setValueAt(Object value, int row, int column) {
            value = value.toString().trim();
            Vector fila = (Vector)filas.elementAt(row);
            fila.setElementAt(value, column);
        }
    }

    /**
     * Draws the four read-only columns with one shared grey renderer; the editable physical column
     * keeps the default look.
     */
    private void formatearTablaMapeo() {
        jtblMapeo.setColumnSelectionAllowed(false);
        jtblMapeo.setRowSelectionAllowed(true);
        jtblMapeo.setCellSelectionEnabled(false);
        DefaultTableCellRenderer renderer =  new DefaultTableCellRenderer();
        renderer.setBackground(Color.lightGray);

        TableColumn col = jtblMapeo.getColumnModel().getColumn(0);
        col.setCellRenderer(renderer);

        col = jtblMapeo.getColumnModel().getColumn(1);
        col.setCellRenderer(renderer);

        col = jtblMapeo.getColumnModel().getColumn(2);
        col.setCellRenderer(renderer);

        col = jtblMapeo.getColumnModel().getColumn(3);
        col.setCellRenderer(renderer);

    }

    /**
     * Shows the domain's component relationships in a modal dialog titled with the domain name.
     */
    void jbtnRelations_actionPerformed(ActionEvent e) {
        String title = "Relationships between '" + pDom.nombre() + "' components";
        DlgComponentRelations dlgRelations = new DlgComponentRelations(title, pDom.relaciones());
        WindowTools.mostrarVentanaModal(dlgRelations);
    }

    /**
     * Replaces the per-component maps with those read from an XML mapping file.
     */
    void jbtnLoadMap_actionPerformed(ActionEvent e) {
        String[] filter = {"xml"};
        WindowFileChooser fileChooser =
            new WindowFileChooser(true, filter, "DomainImplementation Mapping files");
        String file = fileChooser.getArchivo();
        // An empty path means no file was chosen.
        if (file.equals("")) return;

        //change mouse cursor to waiting
        this.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            // Deselecting first clears the table, so it cannot keep showing a map from before the
            // load.
            jcboComponentes.setSelectedIndex(-1);
            // In edit mode the parser gets the current implementation name; in new mode it gets
            // null and the name field is then taken from the file.
            String nombreImpl = (operacion==1) ? jtxtNombre.getText():null;
            DomainMappingParser parser = new DomainMappingParser(file, pDom, nombreImpl);
            parser.parse();
            if(operacion == 0) jtxtNombre.setText(parser.getMappingName());
            // Both maps are replaced as a whole by the parser's results rather than merged, and
            // the cursor is reset afterwards whether the load failed or not.
            pObjetosF = parser.getComponents();
            pMapeos = parser.getAttributes();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }

        //change mouse cursor to default
        this.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Checks the current table's mapping against the database without fetching rows.
     */
    void jbtnTestMap_actionPerformed(ActionEvent e) {
        String sql = "";
        Connection conBD = null;
        ResultSet res = null;

        try {
            sql = "SELECT ";

            if(jtblMapeo.isEditing()) jtblMapeo.getCellEditor().stopCellEditing();
            Map mapCols = ((MapeoTableModel)jtblMapeo.getModel()).getMapeo();
            String col;
            // Non-empty physical columns are joined in the HashMap's iteration order, which is
            // unspecified; for {ID="cod", NAME=""} and object T the text becomes "SELECT  cod FROM
            // T WHERE 1=0".
            for(Iterator itCols=mapCols.values().iterator(); itCols.hasNext();) {
               col = (String)itCols.next();
               if(col.length() > 0) sql+=" "+col+",";
            }
            // Removes the trailing comma left by the last column.
            sql = sql.substring(0, sql.length()-1);

            sql+=" FROM "+jcboObjFisico.getSelectedItem().toString();
            // 1=0 makes the query return no rows, so only the existence of the object and columns
            // is tested.
            sql+=" WHERE 1=0";

        } catch (Exception ex1) {
            // Reached when building the text fails, for example with no physical object selected
            // or a null physical column cell.
            JOptionPane.showMessageDialog(this, "Complete mapping before execute test", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // A connection failure and a failing query get different messages, pointing at the
        // connection fields or at the mapping.
        try {
            conBD = AccesoBD.conectar(pOrigenF);
            try {
                res = AccesoBD.getCursorFisico(conBD, sql);
                JOptionPane.showMessageDialog(this, "Test successfull", "Information", JOptionPane.INFORMATION_MESSAGE);
            } catch(Exception exOpenRes) {
                JOptionPane.showMessageDialog(this, "Test failure. Please, review the mapping", "Error", JOptionPane.ERROR_MESSAGE);
            }
            // Closing errors are ignored, including when the query failed and no result set was
            // returned.
            try { res.close(); } catch(Exception ex3) {}
        } catch(Exception exConDB) {
            JOptionPane.showMessageDialog(this, "Test failure. Please, review the connection information", "Error", JOptionPane.ERROR_MESSAGE);
        }

        // Disconnection is attempted whatever happened above, and any error from it is ignored.
        try { AccesoBD.desconectar(conBD); } catch(Exception ex2) {}

    }
}
