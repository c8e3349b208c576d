/*
 * Swing administration window for a DSP service node. It loads saved settings from PODConfig into
 * its fields and lets the operator subscribe to a coordinator or update that subscription. It also
 * synchronizes the coordinator's domain list into a tree and attaches named domain implementations
 * to each domain through DialogOrigenDatos. The IDDs map, keyed by domain name, is the shared
 * state read by the tree, the implementations list model, subscription payloads, saving and Start.
 * Start builds a POD from the form fields and needs a successful synchronization first, which
 * flagSincroniza records and Stop clears.
 */
package pod;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import comInfo.CoordinatorInformation;
import comInfo.OrigenInformation;
import comInfo.PODInformation;

import torneLio.Direccion;

import data.DlgDomainRelations;
import data.DominioDatos;
import data.IDD;
import data.ImplementacionDominio;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import protocol.PodCoordinatorInterface;

import users.Acceso;

import util.Logger;
import util.ScreenLogger;
import util.SwingDataModels;
import util.WindowTools;

public class FrameAdminPod extends JFrame
{
    //Constantes
    private static final int TAB_ADMIN = 0;
    /**
     * TAB_COORD and TAB_IDDS must match the order in which jbInit adds panels to jtp
     * (Administration, Coordinator, Data Sources). Start and Stop enable and disable tabs by these
     * indices.
     */
    private static final int TAB_COORD = 1;
    private static final int TAB_IDDS  = 2;

    //atributos privados
    private POD pPOD = null;
    /**
     * Loaded from PODConfig. When null, Start asks for confirmation before running without
     * security configuration.
     */
    private AdminUser pAdmUser = null;
    private Acceso pAcceso = null;
    /**
     * Log lines of past subscriptions. Each subscribe or update appends one, and the list is saved
     * together with the coordinator configuration.
     */
    private List suscripciones;
    /**
     * Identifier returned by the coordinator on subscription; null means not subscribed. It
     * decides whether the ID field or Subscription update is enabled, and it is sent back on
     * updates.
     */
    private String pCUS = null;
    /**
     * Domains last fetched from the coordinator. actualizarDominiosIDDs walks this list, so it
     * must be assigned before that method runs.
     */
    private ArrayList dominios;
    /**
     * Cached domain relationships. They are fetched on first use and then kept, so later views do
     * not contact the coordinator again.
     */
    private Collection domRelations;
    /**
     * Map from upper-cased domain name to IDD. New adds an entry for a domain's first
     * implementation, and Delete removes the entry once its last implementation is gone.
     */
    private Map IDDs;
    /**
     * List model for the domain currently selected in the tree; every tree selection change
     * replaces it.
     */
    private ImplementacionDominioListModel implementaciones;
    private Logger pLog;
    /**
     * Set only by a fully successful synchronization and cleared by Stop; Start refuses to run
     * while it is false.
     */
    private boolean flagSincroniza;

    JTabbedPane jtp = new JTabbedPane();
    Border border1;
    TitledBorder titledBorder1;
    JButton jbCerrar = new JButton();
    Border border2;
    JPanel jpIDDs = new JPanel();
    XYLayout xYLayout2 = new XYLayout();
    XYLayout xYLayout3 = new XYLayout();
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    JPanel jPanel1 = new JPanel();
    Border border3;
    XYLayout xYLayout4 = new XYLayout();
    JLabel jLabel4 = new JLabel();
    JList jlstOrigenes = new JList();
    JButton jbtnNuevoOD = new JButton();
    JButton jbtnEditarOD = new JButton();
    JButton jbtnBorrarOD = new JButton();
    JPanel jpCoordinador = new JPanel();
    XYLayout xYLayout5 = new XYLayout();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JTextField jtxtIPCoord = new JTextField();
    JTextField jtxtPuertoCoord = new JTextField();
    JLabel jLabel7 = new JLabel();
    JTextField jtxtNombreCoord = new JTextField();
    JButton jbtnGrabarParam = new JButton();
    JLabel jlbl3 = new JLabel();
    JLabel jpEstado = new JLabel();
    JLabel jlbl2 = new JLabel();
    JLabel jlbl1 = new JLabel();
    XYLayout xYLayout1 = new XYLayout();
    JButton jbDetener = new JButton();
    JTextField jtxtIP = new JTextField();
    JPanel jpAdmin = new JPanel();
    JButton jbIniciar = new JButton();
    GridLayout gridLayout1 = new GridLayout();
    JTextField jtxtPuerto = new JTextField();
    JTextField jtxtMaxProc = new JTextField();
    JPanel jpParametros = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTree jtreeDominios = new JTree(new DefaultMutableTreeNode("Available Domains"));
    JScrollPane jScrollPane2 = new JScrollPane();
    JPanel jPanel2 = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JScrollPane jScrollPane3 = new JScrollPane();
    JButton jbtnSuscribir = new JButton();
    JTextPane jtxtSuscripciones = new JTextPane();
    JButton jbtnActSuscribir = new JButton();
    JLabel jlbl4 = new JLabel();
    JTextField jtxtNombre = new JTextField();
    JCheckBox jchkSameIP = new JCheckBox();
    JLabel jLabel2 = new JLabel();
    TitledBorder titledBorder4;
    JLabel jlbl5 = new JLabel();
    JTextField jtxtUDPPort = new JTextField();
    JLabel jlbl7 = new JLabel();
    JLabel jlbl9 = new JLabel();
    JLabel jlbl10 = new JLabel();
    JTextField jtxtContName = new JTextField();
    JTextField jtxtContEmail = new JTextField();
    GridLayout gridLayout3 = new GridLayout();
    JTextField jtxtContTelephone = new JTextField();
    JPanel jpParametros1 = new JPanel();
    JButton jbtnSincronizaCoord = new JButton();
    JButton jbtnDomainRelations = new JButton();
    JLabel jlbl6 = new JLabel();
    JTextField jtxtMaxBlock = new JTextField();


    /**
     * Order matters: cargarConfiguracion fills the fields and pCUS before the subscription
     * controls are enabled from pCUS, and jbInit then lays out the components. Any exception is
     * only printed, so the window may be left partly built.
     */
    public FrameAdminPod()
    {
        //Creo un logger por defecto donde las sentencias
        //aparecera por pantalla. Si se desea cambiar de
        //direccion de salida usar el metodo setLogger
        this.pLog = new ScreenLogger(0);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            flagSincroniza = false;
            jbDetener.setEnabled(false);
            jpEstado.setText("DSP stopped...");

            // Se indica el tamaño maximo del textfield
            jtxtNombre.setDocument(new SwingDataModels.LimitedPlainDocument(5,true));

            //Cargo los parametros de config almacenados
            cargarConfiguracion();

            // Once subscribed (pCUS set), the ID is locked and only updating is offered. Otherwise
            // the ID stays editable and update is disabled until a first subscription succeeds.
            if(pCUS == null) {
                jbtnActSuscribir.setEnabled(false);
                jtxtNombre.setEnabled(true);
            } else {
                jbtnActSuscribir.setEnabled(true);
                jtxtNombre.setEnabled(false);
            }

            //coloco un icono a la ventana principal
            URL iconURL = ClassLoader.getSystemResource("images/pod.gif");
            ImageIcon ic = new ImageIcon(iconURL);
            this.setIconImage(ic.getImage());
            ic = null;

            jbInit();

            //seteo deshabilitados los botones de edicion
            //de dominios
            setearBotonesOD(0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    /**
     * Establece el logger usado por la ventana
     *
     * @param l Logger a establecer
     */
    public void setLogger(Logger l)
    {
        this.pLog = null;
        this.pLog = l;
    }

    //iniciar  POD
    void jbIniciar_actionPerformed(ActionEvent e)
    {
        // Start is refused until a synchronization has succeeded since the last Stop. The user is
        // sent to the Data Sources tab with focus on the sync button.
        if(!flagSincroniza) {
            JOptionPane.showMessageDialog(this,"You must perform Coordinator-Domains sinchronization before start DSP service","Warning",JOptionPane.WARNING_MESSAGE);
            jtp.setSelectedComponent(jpIDDs);
            jbtnSincronizaCoord.requestFocus();
            return;
        }

        // Only an explicit No aborts. Closing the dialog returns CLOSED_OPTION, which is not
        // NO_OPTION, so the start goes ahead.
        if(this.pAdmUser == null) {
            int r = JOptionPane.showConfirmDialog(this, "Security configuration is not set.\nDo you still want to start DSP service?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if(r == JOptionPane.NO_OPTION) return;
        }

        try {
            // false leaves implementation metadata out; only subscribe and update send it.
            PODInformation podInfo = armarPODInformation(false);

            //obtengo los datos del coordinador
            String nombreCoord    = jtxtNombreCoord.getText();
            String dirIPCoord     = jtxtIPCoord.getText();
            // An empty or non-numeric port makes parseInt throw; the catch below shows the error
            // and the UI stays in the stopped state.
            int puertoCoord       = Integer.parseInt(jtxtPuertoCoord.getText());

            Direccion dirCoord    = new Direccion(dirIPCoord,puertoCoord);
            CoordinatorInformation coordInfo = new CoordinatorInformation(nombreCoord,dirCoord);

            // A fresh POD is created on every Start; the previous instance, if any, was already
            // stopped by Stop.
            pPOD = new POD(podInfo, coordInfo, pAdmUser, pAcceso);
            pPOD.setLogger(pLog);
            pPOD.setMaxBlockSize(Integer.parseInt(jtxtMaxBlock.getText()));
            // Hands over the IDDs map. The Data Sources tab is disabled below while the service
            // runs, so this window does not edit the map in the meantime.
            pPOD.setInterfaces(this.IDDs);

            if(pPOD.start()) {
                jbDetener.setEnabled(true);
                jbIniciar.setEnabled(false);
                jpEstado.setText("DSP started...");
                jbtnGrabarParam.setEnabled(false);
                jtp.setEnabledAt(TAB_IDDS,false);
                jtp.setEnabledAt(TAB_COORD,false);
            }
            else
                JOptionPane.showMessageDialog(this,"Error while starting DSP service","Error",JOptionPane.ERROR_MESSAGE);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this,ex.toString(),"Error while starting DSP service",JOptionPane.ERROR_MESSAGE);
        }
    }

    //detener el POD
    void jbDetener_actionPerformed(ActionEvent e)
    {
        pPOD.stop();
        jpEstado.setText("DSP stopped...");
        jbDetener.setEnabled(false);
        jbIniciar.setEnabled(true);
        jbtnGrabarParam.setEnabled(true);
        jtp.setEnabledAt(TAB_IDDS,true);
        jtp.setEnabledAt(TAB_COORD,true);
        flagSincroniza = false;
    }

    //cerrar la aplicacion
    void jbCerrar_actionPerformed(ActionEvent e)
    {
        System.exit(0);
    }

    //agregar un nuevo origen de datos al dominio actual
    void jbtnNuevoOD_actionPerformed(ActionEvent e)
    {
        // New is enabled only while a domain node with children is selected (mode 1 from the tree
        // listener or after Delete), so this cast to DominioDatos holds.
        DominioDatos dom = (DominioDatos)((DefaultMutableTreeNode)jtreeDominios.getLastSelectedPathComponent()).getUserObject();
        String nombreDom = dom.nombre().toUpperCase();

        DialogOrigenDatos dlgOrigenes = new DialogOrigenDatos(dom);
        WindowTools.mostrarVentanaModal(dlgOrigenes);
        // A null result from the dialog leaves the list and the map unchanged.
        ImplementacionDominio implDom = dlgOrigenes.getImplementacion();

        // The list model rejects a duplicate name by throwing, and the catch shows that message.
        // In that case the IDD is not touched.
        if(implDom != null) {
            try {
                //agrego la implementacion a la lista
                implementaciones.addImplementacion(implDom);

                //actualizo el mapa de implementaciones
                IDD idd = (IDD)IDDs.get(nombreDom);
                // The list model keeps its own copy of an existing IDD's implementations (see its
                // constructor), so the IDD is updated separately. With no IDD yet, the new IDD is
                // built from the model's backing list, which already contains the new
                // implementation.
                if(idd == null) { //estaba vacio
                    idd = new IDD(dom,implementaciones.toArray());
                    IDDs.put(nombreDom,idd);
                } else {
                    idd.setImplementacion(implDom);
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this,ex.getMessage(),"Domain Implementation",JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    //editar los orígenes de datos de un dominio
    void jbtnEditarOD_actionPerformed(ActionEvent e)
    {
        DominioDatos dom = (DominioDatos)((DefaultMutableTreeNode)jtreeDominios.getLastSelectedPathComponent()).getUserObject();
        String nombreDom = dom.nombre().toUpperCase();

        int indexSel = jlstOrigenes.getSelectedIndex();
        ImplementacionDominio implDom = implementaciones.getImplementacionAt(indexSel);

        String nombreImpl = implDom.getNombre().toUpperCase();
        IDD idd = (IDD)IDDs.get(nombreDom);

        // The dialog opens on the selected implementation. A non-null result replaces that row in
        // the model and is passed to the IDD. Failures are only logged at level 2, with no dialog.
        DialogOrigenDatos dlgOrigenes = new DialogOrigenDatos(dom, implDom);
        WindowTools.mostrarVentanaModal(dlgOrigenes);
        implDom = dlgOrigenes.getImplementacion();

        if(implDom != null) {
            try {
                //reemplazo la implementacion en la lista
                implementaciones.setImplementacionAt(indexSel,implDom);
                idd.setImplementacion(implDom);
                System.out.println(idd.getEstado());
            }
            catch(Exception ex) {
                pLog.log(ex.toString(), 2);
            }
        }
    }

    //eliminar un origen de datos de un dominio
    void jbtnBorrarOD_actionPerformed(ActionEvent e)
    {
        int indexSel = jlstOrigenes.getSelectedIndex();
        ImplementacionDominio implDom = implementaciones.getImplementacionAt(indexSel);
        String nombreImpl = implDom.getNombre().toUpperCase();

        DominioDatos dom = (DominioDatos)((DefaultMutableTreeNode)jtreeDominios.getLastSelectedPathComponent()).getUserObject();
        String nombreDom = dom.nombre().toUpperCase();

        IDD idd = (IDD)IDDs.get(nombreDom);
        //eliminar de la lista
        implementaciones.removeItem(indexSel);
        // The removal clears the list's selection, so only New stays enabled.
        setearBotonesOD(1);
        //eliminar del mapa
        idd.eliminaImplementacion(nombreImpl);
        if(idd.getImplementaciones().size() == 0)
            IDDs.remove(nombreDom);
    }

    //grabar los parámetros de configuración
    void jbtnGrabarParam_actionPerformed(ActionEvent e)
    {
        salvarConfiguracion();
    }

    //Evento Select de los nodos
    void jtreeDominios_valueChanged(TreeSelectionEvent e)
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)jtreeDominios.getLastSelectedPathComponent();
        //no hay ningun nodo seleccionado
        if (node == null ) {
            // With no selection the buttons are disabled, but the list keeps showing its previous
            // model.
            setearBotonesOD(0);
            return;
        }

        // Default empty model, used when the node is not a domain or the domain has no IDD yet.
        implementaciones = new ImplementacionDominioListModel(new ArrayList());

        if (node.isLeaf() || node.isRoot()) {
            setearBotonesOD(0);
        }
        else {
            //obtengo la IDD de este dominio
            DominioDatos dom = (DominioDatos)node.getUserObject();
            // The lookup uses the upper-cased domain name, the same key used by New, Delete and
            // synchronization.
            IDD idd = (IDD)IDDs.get(dom.nombre().toUpperCase());
            if(idd != null)
                implementaciones = new ImplementacionDominioListModel(idd.getImplementaciones());

            //habilito crear
            setearBotonesOD(1);
        }
        jlstOrigenes.setModel(implementaciones);
    }

    /**
     * Selecting a row switches the buttons to Edit and Delete and disables New. A cleared
     * selection (index -1) leaves the buttons as they are.
     */
    void jlstOrigenes_valueChanged(ListSelectionEvent e)
    {
        int index = jlstOrigenes.getSelectedIndex();
        if(index != -1) {
            setearBotonesOD(2);
        }
    }

    //sincronizar la información de dominios entre el POD y el Coordinador
    void jbtnSincronizaCoord_actionPerformed(ActionEvent e)
    {
        try {
            PodCoordinatorInterface conCoord = conectarCoordinador();
            try {
                // A result that is not an ArrayList makes the cast throw, which is handled as a
                // failed fetch.
                this.dominios = (ArrayList)conCoord.getDominios();
                cargarDominios(dominios);
                actualizarDominiosIDDs();
                this.flagSincroniza = true;
            }
            catch(Exception ex) {
                JOptionPane.showMessageDialog(this,"Can't get available domains from Coordinator","Error",JOptionPane.ERROR_MESSAGE);
                this.flagSincroniza = false;
            }
            conCoord.desconectar();
        }
        catch(Exception ex2) {
            JOptionPane.showMessageDialog(this,"Coordinator connection failure","Domains Synchronization",JOptionPane.ERROR_MESSAGE);
        }
    }

    //suscribir por primera vez el POD al coordinador
    void jbtnSuscribir_actionPerformed(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            PodCoordinatorInterface conCoord = conectarCoordinador();
            try {
                PODInformation infoPOD = armarPODInformation(true);

                this.pCUS = conCoord.suscribirPOD(infoPOD);
                infoPOD = null;
                String fecha = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                String datosSuscripcion = fecha + " - " + jtxtNombreCoord.getText() + " - " + jtxtIPCoord.getText() + ":" + jtxtPuertoCoord.getText();
                this.suscripciones.add(datosSuscripcion);
                mostrarSuscripciones();

                jtxtNombre.setEnabled(false);
                jbtnActSuscribir.setEnabled(true);

                // Writes the settings immediately so the new identifier survives a restart,
                // instead of waiting for Save configuration. Data sources are not saved here.
                PODConfig.AdminPODConfig admin = new PODConfig.AdminPODConfig(
                jtxtNombre.getText(),
                jtxtIP.getText(),
                jchkSameIP.isSelected(),
                Integer.parseInt(jtxtPuerto.getText()),
                Integer.parseInt(jtxtUDPPort.getText()),
                Integer.parseInt(jtxtMaxProc.getText()),
                jtxtContName.getText(),
                jtxtContEmail.getText(),
                jtxtContTelephone.getText(),
                Integer.parseInt(jtxtMaxBlock.getText()));

                PODConfig.setPODAdministrationConfig(admin);

                PODConfig.InfoCoordPODConfig coord = new PODConfig.InfoCoordPODConfig(
                jtxtNombreCoord.getText(),
                jtxtIPCoord.getText(),
                Integer.parseInt(jtxtPuertoCoord.getText()),
                this.suscripciones,
                this.pCUS);
                PODConfig.setInfoCoordConfig(coord);
            }
            catch(Exception ex1) {
                this.pCUS = null;
                JOptionPane.showMessageDialog(this,ex1.toString(),"DSP subscription failure",JOptionPane.ERROR_MESSAGE);
            }
            conCoord.desconectar();
        }
        catch(Exception ex) {
            JOptionPane.showMessageDialog(this,"Coordinator connection failure","DSP subscription failure",JOptionPane.ERROR_MESSAGE);
        }
        setCursor(Cursor.getDefaultCursor());
    }

    //actualizar datos de un POD ya suscripto
    void jbtnActSuscribir_actionPerformed(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            PodCoordinatorInterface conCoord = conectarCoordinador();
            try {
                PODInformation infoPOD = armarPODInformation(true);

                conCoord.actualizarSuscripcion(infoPOD, this.pCUS);
                infoPOD = null;
                String fecha = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                String datosSuscripcion = fecha + " - " + jtxtNombreCoord.getText() + " - " + jtxtIPCoord.getText() + ":" + jtxtPuertoCoord.getText() + " - Update";
                this.suscripciones.add(datosSuscripcion);
                mostrarSuscripciones();
            }
            catch(Exception ex1) {
                JOptionPane.showMessageDialog(this,ex1.toString(),"Subscription update failure",JOptionPane.ERROR_MESSAGE);
            }
            conCoord.desconectar();
        }
        catch(Exception ex) {
            JOptionPane.showMessageDialog(this,ex.toString(),"Coordinator connection failure",JOptionPane.ERROR_MESSAGE);
        }
        setCursor(Cursor.getDefaultCursor());
    }

    //mostrar las relaciones entre los dominios
    void jbtnDomainRelations_actionPerformed(ActionEvent e) {
        if(this.domRelations == null) {
            try {
                PodCoordinatorInterface conCoord = conectarCoordinador();
                try {
                    domRelations = conCoord.getRelacionesDominios();
                }
                catch(Exception ex) {
                    JOptionPane.showMessageDialog(this,"Can't get available domains relationships from Coordinator","Error",JOptionPane.ERROR_MESSAGE);
                }
                conCoord.desconectar();
            }
            catch(Exception ex2) {
                JOptionPane.showMessageDialog(this,"Coordinator connection failure","Getting Domains relationships",JOptionPane.ERROR_MESSAGE);
            }
        }
        DlgDomainRelations d = new DlgDomainRelations("Domains Relationships",domRelations);
        WindowTools.mostrarVentanaModal(d);
    }

////////////////////////////////////////////////////////////
    private void jbInit() throws Exception
    {
        border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));
        titledBorder2 = new TitledBorder("");
        titledBorder3 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134)),"Contact Info");
        border3 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));
        titledBorder4 = new TitledBorder("");
        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,new Color(218, 218, 218),new Color(107, 107, 107)),"DSP Administration");
        jtp.setBorder(titledBorder1);
        border1 = new EtchedBorder(EtchedBorder.RAISED,new Color(218, 218, 218),new Color(107, 107, 107));
        // Fixed 640x480 window; setResizable(false) below keeps the absolute coordinates valid.
        this.setSize(640, 480);

        jbCerrar.setActionCommand("jbCerrar");
        jbCerrar.setText("Close");
        jbCerrar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbCerrar_actionPerformed(e);
            }
        });

        this.getContentPane().setLayout(xYLayout3);
        xYLayout3.setWidth(638);
        xYLayout3.setHeight(462);
        this.setResizable(false);
        this.setTitle("DSP");
        jpCoordinador.setLayout(xYLayout5);
        jLabel5.setText("IP");
        jLabel6.setText("Port");
        jLabel7.setText("Name");

        jbtnGrabarParam.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbtnGrabarParam_actionPerformed(e);
            }
        });
        jbtnGrabarParam.setText("Save configuration");
        jlbl3.setText("UDP Port");
        jpEstado.setFont(new Font("Dialog", Font.ITALIC, 12));
        jpEstado.setBorder(border2);
        jpEstado.setHorizontalAlignment(SwingConstants.CENTER);
        jpEstado.setHorizontalTextPosition(SwingConstants.CENTER);
        jpEstado.setText("DSP state");
        jlbl2.setText("Service Port");
        jlbl1.setText("Service IP");
        jbDetener.setActionCommand("jbDetener");
        jbDetener.setText("Stop");
        jbDetener.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbDetener_actionPerformed(e);
            }
        });
        jpAdmin.setLayout(xYLayout1);
        jbIniciar.setActionCommand("jbIniciar");
        jbIniciar.setText("Start");
        jbIniciar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbIniciar_actionPerformed(e);
            }
        });

        // Seven rows of two columns hold the seven label and field pairs added to jpParametros
        // below, from ID to Max block size.
        gridLayout1.setRows(7);
        gridLayout1.setColumns(2);
        jpParametros.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134)),"DSP service parameters"));
        jpParametros.setLayout(gridLayout1);
        jPanel1.setBorder(border3);
        jPanel1.setLayout(xYLayout4);
        jPanel2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134)),"Coordinator parameters"));
        jPanel2.setLayout(gridLayout2);
        // Three rows for the coordinator's name, IP and port pairs.
        gridLayout2.setRows(3);
        gridLayout2.setColumns(2);
        jScrollPane3.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134)),"Subscriptions Log"));
        jbtnSuscribir.setToolTipText("Subscribe DSP information and available implementations");
        jbtnSuscribir.setActionCommand("jbtnSuscribir");
        jbtnSuscribir.setText("DSP subscription");

        jbtnSuscribir.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbtnSuscribir_actionPerformed(e);
            }
        });
        jtxtSuscripciones.setEditable(false);
        jtxtSuscripciones.setBackground(Color.lightGray);
        jbtnActSuscribir.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbtnActSuscribir_actionPerformed(e);
            }
        });
        jbtnActSuscribir.setText("Subscription update");
        // Nothing here reads action commands; each button reaches its handler through its own
        // listener.
        jbtnActSuscribir.setActionCommand("jbtnSuscribir");
        jbtnActSuscribir.setToolTipText("Update subscripted DSP information");
        jlbl4.setText("ID");
        jLabel2.setText("Host IP same as Service IP");
        jchkSameIP.setBorder(titledBorder4);
        jlbl5.setText("Max.concurrent processes");
        jlbl7.setText("Name");
        jlbl9.setText("Telephone");
        jlbl10.setText("e-mail");
        // Three rows for the contact name, e-mail and telephone pairs.
        gridLayout3.setColumns(2);
        gridLayout3.setRows(3);
        jpParametros1.setLayout(gridLayout3);
        jpParametros1.setBorder(titledBorder3);

        jbtnSincronizaCoord.setText("Coordinator-Domains sinchronization");
        jbtnSincronizaCoord.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbtnSincronizaCoord_actionPerformed(e);
            }
        });
        jbtnDomainRelations.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbtnDomainRelations_actionPerformed(e);
            }
        });

        jbtnDomainRelations.setText("View Domains relationships");
        jlbl6.setText("Max block size");

        jPanel1.add(jLabel4, new XYConstraints(13, 7, 233, 21));
        jPanel1.add(jScrollPane2, new XYConstraints(13, 33, 271, 199));
        jPanel1.add(jbtnBorrarOD, new XYConstraints(190, 237, 73, 20));
        jPanel1.add(jbtnNuevoOD, new XYConstraints(37, 237, 73, 20));
        jPanel1.add(jbtnEditarOD, new XYConstraints(114, 237, 73, 20));
        jScrollPane2.getViewport().add(jlstOrigenes, null);

        jpIDDs.setLayout(xYLayout2);
        jpIDDs.add(jScrollPane1, new XYConstraints(19, 14, 252, 269));
        jpIDDs.add(jPanel1, new XYConstraints(275, 14, 301, 271));
        jpIDDs.add(jbtnSincronizaCoord, new XYConstraints(20, 287, 250, 25));
        jpIDDs.add(jbtnDomainRelations, new XYConstraints(20, 315, 250, -1));

        jScrollPane1.getViewport().add(jtreeDominios, null);
        jLabel4.setText("Domain Implementations");

        jpParametros.add(jlbl4, null);
        jpParametros.add(jtxtNombre, null);

        jpParametros.add(jlbl1, null);
        jpParametros.add(jtxtIP, null);

        jpParametros.add(jlbl2, null);
        jpParametros.add(jtxtPuerto, null);

        jpParametros.add(jLabel2, null);
        jpParametros.add(jchkSameIP, null);

        jpParametros.add(jlbl3, null);
        jpParametros.add(jtxtUDPPort, null);

        jpParametros.add(jlbl5, null);
        jpParametros.add(jtxtMaxProc, null);

        jpParametros.add(jlbl6, null);
        jpParametros.add(jtxtMaxBlock, null);

        jpParametros1.add(jlbl7, null);
        jpParametros1.add(jtxtContName, null);

        jpParametros1.add(jlbl10, null);
        jpParametros1.add(jtxtContEmail, null);

        jpParametros1.add(jlbl9, null);
        jpParametros1.add(jtxtContTelephone, null);

        jpAdmin.add(jbIniciar, new XYConstraints(471, 276, 84, 26));
        jpAdmin.add(jbDetener, new XYConstraints(383, 276, 84, 26));
        jpAdmin.add(jpParametros1, new XYConstraints(14, 171, 545, 99));
        jpAdmin.add(jpEstado, new XYConstraints(13, 310, 545, 25));
        jpAdmin.add(jpParametros, new XYConstraints(13, 9, 545, 156));

        jbtnNuevoOD.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbtnNuevoOD_actionPerformed(e);
            }
        });
        jbtnNuevoOD.setText("New");
        jbtnNuevoOD.setActionCommand("jbNuevo");
        jbtnEditarOD.setText("Edit");
        jbtnEditarOD.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbtnEditarOD_actionPerformed(e);
            }
        });
        jbtnEditarOD.setActionCommand("jbEditar");
        jbtnBorrarOD.setActionCommand("jbBorrar");
        jbtnBorrarOD.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbtnBorrarOD_actionPerformed(e);
            }
        });
        jbtnBorrarOD.setText("Delete");
        jtreeDominios.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                jtreeDominios_valueChanged(e);
            }
        });
        jlstOrigenes.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                jlstOrigenes_valueChanged(e);
            }
        });

        // Administration and Coordinator are added here and Data Sources last, which gives the tab
        // indices 0, 1 and 2.
        this.getContentPane().add(jtp, new XYConstraints(11, 4, 608, 410));
        jtp.add(jpAdmin,  "Administration");
        jtp.add(jpCoordinador,  "Coordinator");

        jpCoordinador.add(jPanel2, new XYConstraints(20, 20, 552, 84));

        jPanel2.add(jLabel7, null);
        jPanel2.add(jtxtNombreCoord, null);

        jPanel2.add(jLabel5, null);
        jPanel2.add(jtxtIPCoord, null);

        jPanel2.add(jLabel6, null);
        jPanel2.add(jtxtPuertoCoord, null);

        jpCoordinador.add(jScrollPane3, new XYConstraints(20, 175, 550, 141));

        jScrollPane3.getViewport().add(jtxtSuscripciones, null);

        jpCoordinador.add(jbtnSuscribir, new XYConstraints(413, 107, 156, 29));
        jpCoordinador.add(jbtnActSuscribir, new XYConstraints(412, 136, 158, -1));

        jtp.add(jpIDDs,  "Data Sources");
        this.getContentPane().add(jbtnGrabarParam, new XYConstraints(452, 416, 164, 33));
        this.getContentPane().add(jbCerrar, new XYConstraints(14, 416, 84, 33));
    }

    //cargar los parámetros de configuración previos (si existen)
    private void cargarConfiguracion()
    {
        String msgError = "";

        //Cargo la configuracion del POD administradora
        PODConfig.AdminPODConfig admin = PODConfig.getPODAdministrationConfig();
        if(admin != null) {
            jtxtNombre.setText(admin.getNombre());
            jtxtIP.setText(admin.getIP());
            jchkSameIP.setSelected(admin.hasSameIP());
            // Numbers are shown as text; salvarConfiguracion and Start parse them back with
            // Integer.parseInt.
            jtxtPuerto.setText(String.valueOf(admin.getPuerto()));
            jtxtUDPPort.setText(String.valueOf(admin.getPuertoUDP()));
            jtxtMaxProc.setText(String.valueOf(admin.getMaxProcConc()));
            jtxtContName.setText(admin.getNombreContacto());
            jtxtContEmail.setText(admin.getEMailContacto());
            jtxtContTelephone.setText(admin.getTelefonoContacto());
            jtxtMaxBlock.setText(String.valueOf(admin.getMaxBlockSize()));
        }
        else
            msgError += "DSP configuration " + "\n";

        //Cargo la configuracion del coordinador y las suscripciones (si las hubo)
        PODConfig.InfoCoordPODConfig coord = PODConfig.getInfoCoordConfig();
        if(coord != null) {
            jtxtNombreCoord.setText(coord.getNombre());
            jtxtIPCoord.setText(coord.getIP());
            jtxtPuertoCoord.setText(String.valueOf(coord.getPuerto()));
            // The subscription log is displayed here only when a coordinator section was loaded.
            this.suscripciones = coord.getSuscripciones();
            mostrarSuscripciones();
            this.pCUS = coord.getCUS();
        }
        else
        {
            this.suscripciones = new ArrayList();
            this.pCUS = null;
            msgError += "Coordinator configuration " + "\n";
        }

        //Cargo los dominios y las implementaciones definidas
        this.IDDs = PODConfig.getIDDsConfig();
        if(this.IDDs == null) {
            msgError += "Data Sources configuration " + "\n";
            this.IDDs = new HashMap();
        }

        //Obtengo el usuario administrador de la aplicación
        this.pAdmUser = PODConfig.getPODAdminUser();
        //Obtengo la autorizacion de acceso del POD
        this.pAcceso = PODConfig.getPODAccess();

        if(msgError.length() > 0) {
            JOptionPane.showMessageDialog(this,"Error while loading: \n\n" + msgError,"Loading configuration",JOptionPane.ERROR_MESSAGE);
        }
        msgError = null;
    }


    /**
     * Writes the admin, coordinator and data source sections in turn. Each setter reports failure
     * by returning false, and the failures are gathered into one message. A non-numeric number
     * field makes parseInt throw out of this method; for example, a bad Coordinator port throws
     * after the admin section has already been written.
     */
    private void salvarConfiguracion()
    {
        String msgError = "";

        //Guardar los parametros de configuracion del POD
        PODConfig.AdminPODConfig admin = new PODConfig.AdminPODConfig(
        jtxtNombre.getText(),
        jtxtIP.getText(),
        jchkSameIP.isSelected(),
        Integer.parseInt(jtxtPuerto.getText()),
        Integer.parseInt(jtxtUDPPort.getText()),
        Integer.parseInt(jtxtMaxProc.getText()),
        jtxtContName.getText(),
        jtxtContEmail.getText(),
        jtxtContTelephone.getText(),
        Integer.parseInt(jtxtMaxBlock.getText()));

        if(!PODConfig.setPODAdministrationConfig(admin))
            msgError += "DSP configuration " + "\n";

        //Guardar la configuracion del coordinador y las suscripciones (si las hubo)
        PODConfig.InfoCoordPODConfig coord = new PODConfig.InfoCoordPODConfig(
        jtxtNombreCoord.getText(),
        jtxtIPCoord.getText(),
        Integer.parseInt(jtxtPuertoCoord.getText()),
        this.suscripciones,
        this.pCUS);

        if(!PODConfig.setInfoCoordConfig(coord))
            msgError += "Coordinator configuration " + "\n";

        //guardo todos los dominios y sus implementaciones definidas
        if(!PODConfig.setIDDsConfig(this.IDDs))
            msgError += "Data Sources configuration " + "\n";

        if(msgError.length() > 0) {
            JOptionPane.showMessageDialog(this,"Error while saving: \n" + msgError,"Saving configuration",JOptionPane.ERROR_MESSAGE);
        }
        msgError = null;
    }

    //Carga los dominios obtenidos desde el coordinador en el arbol de dominios
    private void cargarDominios(Collection dominios)
    {
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("Available Domains");
        DefaultMutableTreeNode nodoDom;
        DefaultMutableTreeNode nodoComp;

        DominioDatos dom;
        Iterator iDom = dominios.iterator();
        Iterator iComp;
        while(iDom.hasNext()) {
            dom = (DominioDatos)iDom.next();
            nodoDom = new DefaultMutableTreeNode(dom,true);
            iComp = dom.componentes().iterator();
            while(iComp.hasNext()) {
                nodoComp = new DefaultMutableTreeNode(iComp.next(),false);
                nodoDom.add(nodoComp);
            }
            top.add(nodoDom);
        }
        jtreeDominios.setModel(new DefaultTreeModel(top));
    }

    //activar y desactivar los botones según los datos seleccionados
    private void setearBotonesOD(int modo) {
        switch (modo) {
            case 0: //deshabilito todos
                jbtnNuevoOD.setEnabled(false);
                jbtnEditarOD.setEnabled(false);
                jbtnBorrarOD.setEnabled(false);
                break;
            case 1: //habilito crear y deshabilito editar y borrar
                jbtnNuevoOD.setEnabled(true);
                jbtnEditarOD.setEnabled(false);
                jbtnBorrarOD.setEnabled(false);
                break;
            case 2: //deshabilito crear y habilito editar y borrar
                jbtnNuevoOD.setEnabled(false);
                jbtnEditarOD.setEnabled(true);
                jbtnBorrarOD.setEnabled(true);
                break;
        }
    }

    /**
     * Visits each coordinator domain that has a stored IDD, refreshes the IDD with the
     * coordinator's definition and collects implementations left in state ORI_NO_CONSISTENTE.
     * Stored IDDs whose domain the coordinator no longer lists are not visited. Shows an error
     * with the collected map, an information message when stored IDDs exist and all are
     * consistent, or nothing when IDDs is empty.
     */
    private void actualizarDominiosIDDs() {
        IDD iddDom;
        String nombreDom;
        Collection domIncons;
        Map inconsistencias = new HashMap();
        String informe = new String("");
        DominioDatos dom;

        Iterator itDom = dominios.iterator();
        while(itDom.hasNext()) {
            dom = (DominioDatos)itDom.next();
            nombreDom = dom.nombre().toUpperCase();
            iddDom = (IDD)IDDs.get(nombreDom);
            if(iddDom != null) {
                iddDom.actualizarDominio(dom);
                // Each domain with at least one inconsistent implementation is reported by name.
                domIncons = iddDom.getImplementacionesEnEstado(IDD.ORI_NO_CONSISTENTE);
                if(domIncons.size() > 0)
                    inconsistencias.put(nombreDom,domIncons);
            }
        }

        if(inconsistencias.size() > 0) {
            informe = "Inconsistencies: \n\n" + inconsistencias.toString();
            JOptionPane.showMessageDialog(this,informe,"Consistency failure",JOptionPane.ERROR_MESSAGE);
        } else if(IDDs.size() > 0)
            JOptionPane.showMessageDialog(this,"Existent domains implementations are consistent with Coordinator domains","Information",JOptionPane.INFORMATION_MESSAGE);

        inconsistencias = null;
    }

    //mostrar las suscripciones almacenadas
    private void mostrarSuscripciones()
    {
        String strSuscripciones = new String("");
        Iterator i = this.suscripciones.iterator();
        while(i.hasNext())
            strSuscripciones += (String)i.next() + "\n";

        if(strSuscripciones.length() > 0)
            jtxtSuscripciones.setText(strSuscripciones);
        else
            jtxtSuscripciones.setText("DSP not subscribed");
        strSuscripciones = null;
    }

    /**
     * Builds the node description from the Administration tab; contact fields are trimmed, name
     * and IP are not, and a non-numeric port, UDP port or process count throws. With seteoImpl
     * true, it adds one OrigenInformation per implementation that has at least one mapping. Each
     * one carries the implementation name, the IDDs key of its domain and its metadata. Start
     * passes false, while subscription and update pass true.
     */
    private PODInformation armarPODInformation(boolean seteoImpl) throws Exception {
        String nombrePOD = jtxtNombre.getText();
        String dirIPPOD = jtxtIP.getText();
        int puertoPOD = Integer.parseInt(jtxtPuerto.getText());
        int puertoUDP = Integer.parseInt(jtxtUDPPort.getText());
        Direccion dirPOD = new Direccion(dirIPPOD,puertoPOD);
        int procConcurrentes = Integer.parseInt(jtxtMaxProc.getText());
        String nombreCont  = jtxtContName.getText().trim();
        String emailCont  = jtxtContEmail.getText().trim();
        String telefonoCont = jtxtContTelephone.getText().trim();

        PODInformation podInfo = new PODInformation(nombrePOD, dirPOD, puertoUDP, jchkSameIP.isSelected(), procConcurrentes, nombreCont, emailCont, telefonoCont);
        if(seteoImpl) {
            String nombreDom;
            ImplementacionDominio implDom;
            String nombreImpl;
            OrigenInformation oriInfo;
            Iterator itImpl;
            Iterator it = IDDs.keySet().iterator();
            while(it.hasNext()) {
                nombreDom = (String)it.next();
                itImpl = ((IDD)IDDs.get(nombreDom)).getImplementaciones().iterator();
                while(itImpl.hasNext()) {
                    implDom = (ImplementacionDominio)itImpl.next();
                    // Implementations without any mapping are not reported to the coordinator.
                    if(implDom.getMapeos().size() > 0) {
                        nombreImpl = implDom.getNombre();
                        oriInfo = new OrigenInformation(nombreImpl,nombreDom);
                        oriInfo.metadatos(implDom.getMetadata());
                        podInfo.addInfoImplementacion(oriInfo);
                    }
                }
            } //while
        } //if setear
        return podInfo;
    }

    /**
     * Opens a connection to the coordinator at the Coordinator tab's IP and port; callers call
     * desconectar when done. It also parses the Service Port field, so a non-numeric value there
     * fails the connection attempt too.
     */
    private PodCoordinatorInterface conectarCoordinador() throws Exception {
        String coordIP = jtxtIPCoord.getText();
        int coordPuerto = Integer.parseInt(jtxtPuertoCoord.getText());
        String podIP = jtxtIP.getText();
        int puertoPOD = Integer.parseInt(jtxtPuerto.getText());

        PodCoordinatorInterface conCoord = new PodCoordinatorInterface(null,coordIP,coordPuerto);
        conCoord.conectar();

        return conCoord;
    }

////////////////////////////////////////////////////////////////
    static class ImplementacionDominioListModel extends AbstractListModel
    {
        private ArrayList datos = null;

        public ImplementacionDominioListModel(Collection items)
        {
            if(items != null) datos = new ArrayList(items);
            fireContentsChanged(this, 0,0);
        }

        public Object getElementAt(int index)
        {
            ImplementacionDominio id = (ImplementacionDominio)datos.get(index);
            // The row text is the implementation name, not the object's toString.
            return id.getNombre();
        }

        public ImplementacionDominio getImplementacionAt(int index)
        {
            return (ImplementacionDominio)datos.get(index);
        }

        public void setImplementacionAt(int index,ImplementacionDominio origen)
        {
            datos.set(index, origen);
        }

        public int getSize()
        {
            return datos.size();
        }

        /**
         * Returns the backing list itself, so changes through it affect this model; New hands it
         * to a newly created IDD.
         */
        public ArrayList toArray()
        {
            return datos;
        }

        /**
         * The duplicate check ignores case and surrounding spaces. For example, adding " orders "
         * while "ORDERS" is listed throws, and the list is left unchanged.
         */
        public void addImplementacion(ImplementacionDominio o) throws Exception
        {
            if(validacionImplementacion(o)) {
                datos.add(o);
                fireContentsChanged(this, 0,0);
            }
            else
                throw new Exception("Entered domain implementation already exists");
        }

        /**
         * Removes exactly one row and tells the JList which index went away.
         */
        public void removeItem(int index)
        {
            datos.remove(index);
            fireIntervalRemoved(this, index,index);
        }

        private boolean validacionImplementacion(ImplementacionDominio i)
        {
            String s;
            Iterator it = datos.iterator();
            while(it.hasNext()) {
                s = ((ImplementacionDominio)it.next()).getNombre().trim().toUpperCase();
                if(s.equals(i.getNombre().trim().toUpperCase()))
                    return false;
            }
            return true;
        }
    }

    /**
     * Writes one XML file per IDDs key, named after the key. For each implementation it lists
     * every logical-to-physical component mapping and, inside each one, its attribute mappings.
     * Any exception stops the remaining files and is only printed.
     */
    private void guardarXML()
    {
        String n,c1,c2,col1,col2;
        Iterator it1,it2,it3,itd;
        IDD idd;
        ImplementacionDominio imple;
        Map cols;
        try {
            itd = IDDs.keySet().iterator();
            while(itd.hasNext()) {
                n = (String)itd.next();
                FileOutputStream salida = new FileOutputStream("c:\\" + n + ".xml");

                String s = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
                s += "<!-- edited with XML Spy v4.1 (http://www.xmlspy.com) by Sample User (Sample Org) -->\n";
                s += "<DomainMapping xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"DomainMapping.xsd\">\n";
                s += "\t<Name>\n";
                s += "\t" + n + "\n";
                s += "\t</Name>\n";

                idd = (IDD)IDDs.get(n);

                it1 = idd.getImplementaciones().iterator();
                while(it1.hasNext()) {
                    imple = (ImplementacionDominio)it1.next();
                    it2 = imple.getCompsFisicos().keySet().iterator();
                    while(it2.hasNext()) {
                        c1 = (String)it2.next();
                        c2 = (String)imple.getCompsFisicos().get(c1);
                        // A component with a null or blank physical name is left out together with
                        // all its attribute mappings.
                        if(c2 == null || c2.trim().length() == 0) continue;

                        s += "\t<ComponentMapping>\n";
                        s += "\t\t<ComponentP>" + c2 + "</ComponentP>\n";
                        s += "\t\t<ComponentL>" + c1 + "</ComponentL>\n";

                        // Attribute mappings are looked up by the logical component name;
                        // attributes with a blank physical name are skipped below.
                        cols = imple.getMapeo(c1);
                        it3 = cols.keySet().iterator();
                        while(it3.hasNext()) {
                            col1 = (String)it3.next();
                            col2 = (String)cols.get(col1);
                            if(col2 == null || col2.trim().length() == 0) continue;

                            s += "\t\t<AttributeMapping>\n";
                            s += "\t\t\t<AttributeP>" + col2 + "</AttributeP>\n";
                            s += "\t\t\t<AttributeL>" + col1 + "</AttributeL>\n";
                            s += "\t\t</AttributeMapping>\n";
                        }
                        s += "\t</ComponentMapping>\n";
                    }
                } // todas las imples
                s += "</DomainMapping>\n";

                salida.write(s.getBytes());
                salida.close();
                salida = null;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the frame, replaces the constructor's level-0 screen logger with a level-4 one, and
     * shows the window.
     */
    public static void main(String[] args)
    {
        FrameAdminPod frame = new FrameAdminPod();
        frame.setLogger(new ScreenLogger(4));
        frame.setVisible(true);
    }
}
