/*
 * Runs the main window of the security administration tool. The constructor loads configuration
 * from PODConfig in a fixed order: registration check, then users, then domain implementations,
 * then access lists. Each failure disables the menus that depend on the missing data. The menus
 * open dialogs that all work on the same in-memory admUser, implementaciones and oAcceso objects,
 * so their changes add up until Exit. Exit can save admUser and oAcceso back through PODConfig,
 * and closing the window ends the process without saving.
 */
package pod;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import users.Acceso;

import util.WindowTools;

/**
 * Titulo :         DSP Security Administration
 * Descripcion :    Configuracion de los accesos para los usuarios del POD
 */
public class FrameAdminUser extends JFrame {
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jmnuExit = new JMenu();
    JMenu jmnuUsers = new JMenu();
    JMenu jmnuPerm = new JMenu();
    JMenuItem jmnuitByUser = new JMenuItem();
    JMenuItem jmnuitByDomImpl = new JMenuItem();
    private AdminUser admUser;
    /**
     * Raw map of domain implementations from PODConfig; the Privileges menu stays disabled when it
     * is null or empty.
     */
    private Map implementaciones;
    /**
     * Shared access lists; the user dialogs and the privilege dialogs all receive this same
     * instance, and salvarConfiguracion stores it.
     */
    private Acceso oAcceso;

    public FrameAdminUser() {
        try {
            URL iconURL = ClassLoader.getSystemResource("images/llaves.gif");
            ImageIcon ic = new ImageIcon(iconURL);
            setIconImage(ic.getImage());
            jbInit();
            // Window events must be enabled so processWindowEvent sees WINDOW_CLOSING and can exit
            // the process.
            enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
            // Sizes the frame to three quarters of the screen in each direction, e.g. 1920x1080
            // gives 1440x810.
            setSize(screenSize.width*3/4,screenSize.height*3/4);
            //configuracion
            if (!PODRegistrado()){
                JOptionPane.showMessageDialog(this,"DSP must be registered before you can set Security configuration","Warning",JOptionPane.WARNING_MESSAGE);
                jmnuUsers.setEnabled(false);
                jmnuPerm.setEnabled(false);
                return;
            }
            if (!cargarConfiguracionUsuarios()){
                jmnuUsers.setEnabled(false);
                jmnuPerm.setEnabled(false);
                return;
            }
            if(!cargarConfiguracionImplementaciones()) {
                jmnuPerm.setEnabled(false);
                // Users still need the stored access lists: deleting a user updates them and Exit
                // saves them.
                cargarConfiguracionAcceso();
                return;
            }
            // Falls back to an empty Acceso when no stored access configuration exists.
            if (!cargarConfiguracionAcceso()) {
                jmnuPerm.setEnabled(false);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Closing the window exits immediately, without the save prompt the Exit menu shows.
            System.exit(0);
        }
    }

    private void jbInit() throws Exception {
        jmnuExit.setText("Exit");
        jmnuExit.addMouseListener(new java.awt.event.MouseAdapter() {
            // A top-level menu gets the press; its release goes to the menu's popup.
            public void mousePressed(MouseEvent e) {
                jmnuExit_mouseReleased(e);
            }
        });
        jmnuUsers.setText("Users");
        jmnuUsers.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                jmnuUsers_mouseReleased(e);
            }
        });
        jmnuPerm.setText("Privileges");
        jmnuitByUser.setText("By User");
        // Menu items act on mouse release, unlike the top-level menus above, which act on press.
        jmnuitByUser.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                jmnuitByUser_mouseReleased(e);
            }
        });
        jmnuitByDomImpl.setText("By Domain Implementation");
        jmnuitByDomImpl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                jmnuitByDomImpl_mouseReleased(e);
            }
        });
        setTitle("DSP Security Administration");
        jMenuBar1.add(jmnuExit);
        jMenuBar1.add(jmnuUsers);
        jMenuBar1.add(jmnuPerm);
        jmnuPerm.add(jmnuitByUser);
        jmnuPerm.add(jmnuitByDomImpl);
        setJMenuBar(jMenuBar1);
    }

    void jmnuExit_mouseReleased(MouseEvent e) {
        jmnuExit.setSelected(false);
        // Only the Cancel answer keeps the application open; Yes saves first, and any other answer
        // exits without saving.
        int r = JOptionPane.showConfirmDialog(this,"Do you want to save configuration?", getTitle(),JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (r == JOptionPane.YES_OPTION){
            salvarConfiguracion();
        }
        if (r != JOptionPane.CANCEL_OPTION){
            System.exit(0);
        }
    }

    void jmnuitByDomImpl_mouseReleased(MouseEvent e) {
        //Dialogo de perfiles
        DlgPermByImp d = new DlgPermByImp(implementaciones, admUser.getUsuarios(), oAcceso);
        WindowTools.mostrarVentanaModal(d);
    }

    void jmnuitByUser_mouseReleased(MouseEvent e) {
        // Same dialog as the Users menu, but passing implementaciones opens it for editing
        // privileges per user.
        DlgAdmUsers d = new DlgAdmUsers(admUser, oAcceso, implementaciones );
        WindowTools.mostrarVentanaModal(d);
    }

    void jmnuUsers_mouseReleased(MouseEvent e) {
        //Dialogo de Usuarios
        DlgAdmUsers d = new DlgAdmUsers(admUser, oAcceso);
        WindowTools.mostrarVentanaModal(d);
    }

    /**
     * Graba la configuracion
     * @return boolean
     */
    private boolean salvarConfiguracion() {
        // Both objects are written unconditionally and the method always returns true; any failure
        // inside PODConfig is not reported here.
        PODConfig.setPODAdminUser(admUser);
        PODConfig.setPODAccess(oAcceso);
        return true;
    }

    /**
     * Carga la configuracion de los accesos de los usuarios a las implementaciones
     * @return
     */
    private boolean cargarConfiguracionAcceso() {
        boolean retorno = true;
        oAcceso = PODConfig.getPODAccess();
        if (oAcceso==null){
            oAcceso = new Acceso();
        }
        return retorno;
    }

    /**
     * Carga la configuracion de las implementaciones disponibles
     * @return boolean
     */
    private boolean cargarConfiguracionImplementaciones() {
        implementaciones = PODConfig.getImplementationsConfig();
        if (implementaciones == null) {
            JOptionPane.showMessageDialog(this,"Failure getting Domain Implementations", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (implementaciones.size()==0) {
            JOptionPane.showMessageDialog(this, "There aren't Domain Implementations defined", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Carga la configuracion de usuarios que exise para el POD
     * @return boolean
     */
    private boolean cargarConfiguracionUsuarios() {
        boolean retorno = true;
        // When no user configuration is stored, a new AdminUser is created from the POD id; only a
        // missing id counts as failure.
        admUser = PODConfig.getPODAdminUser();
        if (admUser == null) {
            String PODid = PODConfig.getPODId();
            if (PODid!=null){
                admUser = new AdminUser(PODid);
            }else{
                retorno=false;
                JOptionPane.showMessageDialog(this,"Failure getting DSP identification", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        return retorno;
    }

    /**
     * Verifica que este registrado el POD
     * @return boolean
     */
    private boolean PODRegistrado() {
        return PODConfig.PODRegistrado();
    }

    public static void main(String[] args) {
        // Builds the frame, which loads all configuration in its constructor, then shows it.
        new FrameAdminUser().setVisible(true);
    }
}
