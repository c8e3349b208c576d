/*
 * Provides one dialog that adds, edits or deletes a single user, and the constructor that runs
 * decides which. Each constructor stores the operation code in pOperacion (0 add, 1 edit, 2
 * delete) and, for edit and delete, copies the given UserInformation into the fields before
 * initDlg lays out the controls. The OK handler dispatches on pOperacion to altaUsuario,
 * editarUsuario or borrarUsuario. These rebuild Usuario and UserInformation objects from the
 * current field text and pass them to AdminUser, and for delete also to Acceso. A caller reads
 * getResultado after the dialog is hidden to learn whether the last attempted operation succeeded.
 */
package pod;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import users.Acceso;
import users.UserInformation;
import users.Usuario;

import util.WindowTools;

/**
 * Titulo:        DSP Security Administration
 * Descripcion:   Administracion de los usuarios y sus perfiles de acceso al <br>
 *                POD y a las diferentes implementaciones de componentes<br>
 */
public class DlgUser extends JDialog {
    JPanel jpnlUser = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jpnlUserInfo = new JPanel();
    JLabel jLabel3 = new JLabel();
    JTextField jtxtContact = new JTextField();
    JLabel jLabel4 = new JLabel();
    JTextField jtxtTelephone = new JTextField();
    JLabel jLabel5 = new JLabel();
    JTextField jtxtemail = new JTextField();
    XYLayout xYLayout2 = new XYLayout();
    JLabel jLabel6 = new JLabel();
    TitledBorder titledBorder1;
    Border border1;
    JScrollPane jScrollPane1 = new JScrollPane();
    JLabel jLabel7 = new JLabel();
    JTextArea jtxtObs = new JTextArea();
    //Atributos
    private AdminUser pAdmUser;
    /**
     * User loaded by the edit and delete constructors; it stays null for an add, and it is only
     * read while filling the fields.
     */
    private UserInformation pUser;
    /**
     * Operation code, set once by the constructor: 0 add, 1 edit, 2 delete; jbtnOK_actionPerformed
     * switches on it.
     */
    private int pOperacion;
    /**
     * Starts false and is overwritten by each OK attempt, so a failed retry after a success sets
     * it back to false.
     */
    private boolean pResultado;
    /**
     * Access lists the user is removed from on delete; only the three-argument constructor sets
     * it, and only borrarUsuario reads it.
     */
    private Acceso pAccess;
    JPanel jPanel3 = new JPanel();
    JButton jbtnCancel = new JButton();
    JButton jbtnOK = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JTextField jtxtPwd = new JTextField();
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel8 = new JLabel();
    JTextField jtxtNick = new JTextField();
    JTextField jtxtLogin = new JTextField();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel1 = new JLabel();

    /**
     * Inicializa el Dialog para un alta
     */
    public DlgUser(AdminUser admUser) {
        pAdmUser = admUser;
        pOperacion = 0; //Alta de usuario
        pResultado = false;
        initDlg();
    }

    /**
     * Inicializa el dialogo para una edicion
     * @param admUser AdminUser
     * @param user UserInformation
     */
    public DlgUser(AdminUser admUser, UserInformation user) {
        pAdmUser = admUser;
        pUser = user ;
        pOperacion = 1; //edicion
        pResultado = false;
        // Fields are filled before jbInit runs; that order is fine because jbInit only sets
        // layout, fonts and labels and never clears text.
        cargarUsuario(pUser);
        // Nick and login are locked because armarUsuario reads them back to build the Usuario
        // handed to modificarUsuario, so they must keep the loaded values.
        jtxtNick.setEnabled(false);
        jtxtLogin.setEnabled(false);
        initDlg();
    }

    /**
     * Inicializa el dialogo para una eliminacion
     * @param admUser AdminUser
     * @param user UserInformation
     * @param access Acceso
     */
    public DlgUser(AdminUser admUser, UserInformation user, Acceso access) {
        pAdmUser = admUser;
        pUser = user;
        pOperacion = 2;//Eliminacion
        pResultado = false;
        pAccess = access;
        cargarUsuario(pUser);
        jtxtNick.setEnabled(false);
        jtxtLogin.setEnabled(false);
        initDlg();
        // Runs after initDlg so the built user-info panel is read-only for a delete; the password
        // field sits in jPanel2, outside jpnlUserInfo, so this call leaves it alone.
        WindowTools.enableAllPanel(jpnlUserInfo, false);
    }

    /**
     * Exceptions from building the layout are only printed, so the dialog can still be shown
     * partly built.
     */
    private void initDlg(){
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @return boolean
     */
    public boolean getResultado(){
        return pResultado;
    }

    /**
     * @throws Exception
     */
    void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        border1 = new MatteBorder(null);
        jpnlUser.setLayout(borderLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(verticalFlowLayout1);
        // The etched titled border is wrapped in a 5-pixel empty border so the XY-positioned
        // controls do not touch the title frame.
        jpnlUserInfo.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),
                              "User Information"), BorderFactory.createEmptyBorder(5,5,5,5)));
        jpnlUserInfo.setLayout(xYLayout2);
        jLabel3.setText("Contact name");
        jLabel4.setText("Telephone");
        jLabel5.setText("e-mail");
        jLabel6.setText("Observations");
        jLabel7.setText("e-mail");
        setTitle("User");
        jtxtObs.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
        jbtnCancel.setText("Cancel");
        jbtnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtnCancel_actionPerformed(e);
            }
        });
        // The OK button is pinned to 73x27 in all three size hints so FlowLayout cannot resize it.
        jbtnOK.setMaximumSize(new Dimension(73, 27));
        jbtnOK.setMinimumSize(new Dimension(73, 27));
        jbtnOK.setPreferredSize(new Dimension(73, 27));
        jbtnOK.setText("OK");
        jbtnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtnOK_actionPerformed(e);
            }
        });
        jPanel3.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        verticalFlowLayout1.setVgap(2);
        verticalFlowLayout1.setVerticalFill(true);
        // Blue disabled text keeps the login and password readable once a successful add disables
        // the whole panel to show the values AdminUser returned.
        jtxtPwd.setDisabledTextColor(Color.blue);
        jtxtPwd.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12));
        // Three rows of two columns hold the label and field pairs for nickname, login and
        // password, in the order they are added below.
        gridLayout1.setColumns(2);
        gridLayout1.setRows(3);
        jPanel2.setLayout(gridLayout1);
        jLabel8.setText("Pasword");
        jtxtLogin.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12));
        jtxtLogin.setDisabledTextColor(Color.blue);
        jLabel2.setText("Login");
        jLabel1.setText("Nickname");
        jPanel2.add(jLabel1, null);
        jPanel2.add(jtxtNick, null);
        jPanel2.add(jLabel2, null);
        jPanel2.add(jtxtLogin, null);
        jPanel2.add(jLabel8, null);
        jPanel2.add(jtxtPwd, null);
        jPanel1.add(jPanel2, null);
        jPanel1.add(jpnlUserInfo, null);
        jPanel3.add(jbtnCancel, null);
        jPanel3.add(jbtnOK, null);
        getContentPane().add(jpnlUser);
        jpnlUser.add(jPanel1, BorderLayout.SOUTH);
        // XYLayout places each control at absolute x, y, width, height; the fields start at x=102,
        // so labels wider than that, such as the 168-wide ones, are overlapped by the fields.
        jpnlUserInfo.add(jLabel3, new XYConstraints(0, 0, 168, 25));
        jpnlUserInfo.add(jLabel4, new XYConstraints(0, 25, 168, 25));
        jpnlUserInfo.add(jtxtContact, new XYConstraints(102, 2, 281, 25));
        jpnlUserInfo.add(jtxtTelephone, new XYConstraints(102, 27, 281, 25));
        jpnlUserInfo.add(jtxtemail, new XYConstraints(102, 52, 281, 25));
        jpnlUserInfo.add(jScrollPane1, new XYConstraints(102, 79, 281, 98));
        jpnlUserInfo.add(jLabel6, new XYConstraints( -3, 82, 96, 25));
        jpnlUserInfo.add(jLabel7, new XYConstraints(1, 50, 168, 25));
        jPanel1.add(jPanel3, null);
        jScrollPane1.getViewport().add(jtxtObs, null);
    }

    void jbtnOK_actionPerformed(ActionEvent e) {
        switch (pOperacion) {
            case 0: //alta de usuario
                // After a successful add every control is disabled except Cancel, renamed "Salir",
                // so the dialog stays open to show the assigned login and password and OK cannot
                // add the same user twice.
                pResultado = altaUsuario();
                if (pResultado) {
                    WindowTools.enableAllPanel(jpnlUser, false);
                    jbtnCancel.setEnabled(true);
                    jbtnCancel.setText("Salir");
                }
                break;
            case 1://Edicion de usuario
                pResultado = editarUsuario();
                if (pResultado) {
                    // Edit and delete hide the dialog only on success; on failure it stays open
                    // with the entered data so the user can retry.
                    setVisible(false);
                }
                break;
            case 2: //eliminacion de usuario
                int r = JOptionPane.showConfirmDialog(this, "Please, confirm delete...", getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                // Cancelling or closing the confirmation leaves the user and pResultado untouched.
                if (r == JOptionPane.OK_OPTION) {
                    pResultado = borrarUsuario();
                    if (pResultado) {
                        setVisible(false);
                    }
                }
                break;
        }
    }

    /**
     * @return boolean
     */
    private boolean validarObligatorios() {
        // Only the nickname is mandatory, and text made only of whitespace counts as empty after
        // trim.
        if (jtxtNick.getText().trim().length()==0) {
            JOptionPane.showMessageDialog(this, "The field 'Nick name' is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Arma un objeto de tipo Usuario con los datos cargados en los controles de pantalla
     * @return Usuario
     */
    private Usuario armarUsuario() {
        // Nick and login are trimmed but the password is passed exactly as typed, so leading or
        // trailing spaces in it are kept.
        Usuario usr = new Usuario(jtxtNick.getText().trim(), jtxtLogin.getText().trim(),jtxtPwd.getText());
        return usr;
    }

    /**
     * Arma un objeto de tipo UserInformation con los datos cargados en los controles de pantalla
     * @return UserInformation
     */
    private UserInformation armarUserInformation() {
        // Builds on armarUsuario so the account part and the contact details come from the same
        // field reads; every contact field is trimmed.
        Usuario usr = armarUsuario();
        UserInformation usrInfo = new  UserInformation(usr);
        usrInfo.setEmail(jtxtemail.getText().trim());
        usrInfo.setNombre(jtxtContact.getText().trim());
        usrInfo.setObservacion(jtxtObs.getText().trim());
        usrInfo.setTelefono(jtxtTelephone.getText().trim());
        return usrInfo;
    }

    /**
     * Cierra el dialog
     * @param e
     */
    void jbtnCancel_actionPerformed(ActionEvent e) {
        // Only hides the dialog; pResultado keeps whatever the last OK attempt left in it.
        setVisible(false);
    }

    /**
     * Carga los datos de un usuario en los controles de pantalla
     */
    private void cargarUsuario(UserInformation userInfo) {
        // Copies the account part from the nested Usuario and the contact details from the
        // UserInformation into the matching fields.
        Usuario user = userInfo.getUsuario();
        jtxtNick.setText(user.getNick());
        jtxtLogin.setText(user.getLogin());
        jtxtPwd.setText(user.getPwd());
        jtxtContact.setText(userInfo.getNombre());
        jtxtTelephone.setText(userInfo.getTelefono());
        jtxtemail.setText(userInfo.getEmail());
        jtxtObs.setText(userInfo.getObservacion());
    }

    /**
     * Realiza el alta del usuario
     * @return boolean
     */
    private boolean altaUsuario() {
        boolean retorno = true;
        try {
            if (validarObligatorios()) {
                // The login and password shown afterwards come from the Usuario returned by
                // addUsuario, not from what was typed.
                Usuario usr = pAdmUser.addUsuario(armarUserInformation()) ;
                jtxtLogin.setText(usr.getLogin());
                jtxtPwd.setText(usr.getPwd());
            } else {
                retorno = false;
            }
        }catch(Exception ex) {
            // Unlike edit and delete, add reports ex.toString(), so the message includes the
            // exception class name.
            JOptionPane.showMessageDialog(this,ex.toString(),"Error",JOptionPane.ERROR_MESSAGE);
            retorno = false;
        }
        return retorno;
    }

    /**
     * Realiza la modificacion de un usuario
     * @return
     */
    private boolean editarUsuario() {
        boolean retorno = true;
        try {
            if (validarObligatorios()) {
                // Nothing is written back to pUser; the new values reach AdminUser only through a
                // freshly built UserInformation.
                pAdmUser.modificarUsuario(armarUserInformation());
            } else {
                retorno = false;
            }
        }catch(Exception ex) {
            JOptionPane.showMessageDialog(this,ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
            retorno = false;
        }
        return retorno;
    }

    /**
     * Realiza la eliminacion de un usuario
     * @return
     */
    private boolean borrarUsuario() {
        boolean retorno = true;
        try {
            // The Usuario is rebuilt from the fields, which the delete constructor filled from
            // pUser and locked, so it carries the loaded nick, login and password.
            Usuario user = armarUsuario();
            // Access entries are removed before the user record; if removerUsuario throws,
            // AdminUser is left untouched, but if eliminarUsuario throws, the access removal has
            // already happened.
            pAccess.removerUsuario(user);
            pAdmUser.eliminarUsuario(user);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this,ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
            retorno = false;
        }
        return retorno;
    }
}
