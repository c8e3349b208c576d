package pod;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

import users.Acceso;
import users.UserInformation;
import users.Usuario;

import util.WindowTools;

/**
 * pOperacion 0 shows Add, Edit and Delete. pOperacion 1 shows only Privileges and needs
 * pImplementaciones.
 */
public class DlgAdmUsers
    extends JDialog {
  TitledBorder titledBorder1;
  JList jlstUsers = new JList();
  JScrollPane jScrollPane1 = new JScrollPane();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jpnlUsers = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jpnlButtons = new JPanel();
  JButton jbtnEdit = new JButton();
  JButton jbtnPermissions = new JButton();
  JButton jbtnDelete = new JButton();
  JButton jbtnAdd = new JButton();
  BorderLayout borderLayout1 = new BorderLayout();
  private AdminUser pAdmUser;
  private Acceso pAccess;
  private Map pImplementaciones;
  private int pOperacion;

  public DlgAdmUsers(AdminUser admUser, Acceso access) {
    super();
    // SE GUARDA EL OBJETO QUE ADMINISTRA LOS ACCESOS AL POD
    pAdmUser = admUser;
    // SE GUARDA EL OBJETO QUE ADMINISTRA LA INFORMACION DE ACCESO Y ACCESO A TABLAS DE LA BD
    pAccess = access;
    cargarUsuarios(pAdmUser.getInfoUsuarios());
    // SE INICIALIZA LA CAPA GRAFICA DEL DIALOGO
    InitDlg();
    // The title is set after InitDlg because jbInit resets it to "".
    this.setTitle("Users administration");
    pOperacion = 0;
    // Privileges is hidden in this mode, so the null pImplementaciones is never passed on.
    jbtnPermissions.setVisible(false);
    jbtnAdd.setEnabled(true);
    jbtnEdit.setEnabled(false);
    jbtnDelete.setEnabled(false);
  }

  public DlgAdmUsers(AdminUser admUser, Acceso access, Map implementaciones) {
    super();
    // SE GUARDA EL OBJETO QUE ADMINISTRA LOS ACCESOS AL POD
    pAdmUser = admUser;
    // SE GUARDA EL OBJETO QUE ADMINISTRA LA INFORMACION DE ACCESO Y ACCESO A TABLAS DE LA BD
    pAccess = access;
    // SE GUARDAN LAS IMPLEMENTACIONES DEFINIDAS EN LA BASE DE DATOS
    pImplementaciones = implementaciones;
    cargarUsuarios(pAdmUser.getInfoUsuarios());
    // SE INICIALIZA LA CAPA GRAFICA DEL DIALOGO
    InitDlg();
    this.setTitle("Privileges by User");
    pOperacion = 1;
    jbtnPermissions.setVisible(true);
    jbtnPermissions.setEnabled(false);
    jbtnAdd.setVisible(false);
    jbtnEdit.setVisible(false);
    jbtnDelete.setVisible(false);
  }

  void jbtnAdd_actionPerformed(ActionEvent e) {
    DlgUser d = new DlgUser(pAdmUser);
    WindowTools.mostrarVentanaModal(d);
    // The list model is a copy, so it has to be rebuilt to show the change.
    if (d.getResultado()) {
      cargarUsuarios(pAdmUser.getInfoUsuarios());
    }
  }

  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    getContentPane().setLayout(borderLayout1);
    setTitle("");
    verticalFlowLayout1.setVerticalFill(true);
    jpnlUsers.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "Users"));
    jpnlUsers.setLayout(verticalFlowLayout1);
    gridLayout1.setColumns(4);
    jpnlButtons.setLayout(gridLayout1);
    jbtnEdit.setText("Edit");
    jbtnEdit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnEdit_actionPerformed(e);
      }
    });
    jbtnPermissions.setText("Privileges");
    jbtnPermissions.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnPermissions_actionPerformed(e);
      }
    });
    jbtnDelete.setText("Delete");
    jbtnDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnDelete_actionPerformed(e);
      }
    });
    jbtnAdd.setText("Add");
    jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnAdd_actionPerformed(e);
      }
    });
    jpnlButtons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // Single selection makes getSelectedValue name the one user that Edit, Delete and Privileges
    // act on.
    jlstUsers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jlstUsers.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        jlstUsers_valueChanged(e);
      }
    });
    getContentPane().add(jpnlUsers, BorderLayout.CENTER);
    jpnlUsers.add(jScrollPane1, null);
    getContentPane().add(jpnlButtons, BorderLayout.SOUTH);
    jpnlButtons.add(jbtnAdd, null);
    jpnlButtons.add(jbtnEdit, null);
    jpnlButtons.add(jbtnDelete, null);
    jpnlButtons.add(jbtnPermissions, null);
    jScrollPane1.getViewport().add(jlstUsers, null);
  }

  /**
   * Copies the UserInformation objects into a fresh model. The default renderer shows each
   * element's toString(). A null collection gives an empty list.
   */
  private void cargarUsuarios(Collection users) {
    DefaultListModel dlm = new DefaultListModel();
    if (users != null) {
      Iterator it = users.iterator();
      while (it.hasNext()) {
        dlm.addElement(it.next());
      }
    }
    // JList.setModel clears the selection, so the buttons that need a selection are disabled
    // again.
    jlstUsers.setModel(dlm);
  }

  private void InitDlg() {
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * A selected index of -1 means nothing is selected.
   */
  void jlstUsers_valueChanged(ListSelectionEvent e) {
    if (jlstUsers.getSelectedIndex() != -1) {
      jbtnEdit.setEnabled(true);
      jbtnDelete.setEnabled(true);
      jbtnPermissions.setEnabled(true);
    }
    else {
      jbtnEdit.setEnabled(false);
      jbtnDelete.setEnabled(false);
      jbtnPermissions.setEnabled(false);
    }
  }

  // En el caso del Edit en el if (d.getResultado()) es
  // necesario hacer el cargarUsuarios(pAdmUser.getInfoUsuarios());
  // porque en caso de que se modifique el nombre del usuario y se pulse OK
  // en la ventana de modificación del usuario a modificar se refrescan los datos
  // en la lista principal.
  void jbtnEdit_actionPerformed(ActionEvent e) {
    UserInformation userInfo = (UserInformation) jlstUsers.getSelectedValue();
    DlgUser d = new DlgUser(pAdmUser, userInfo);
    WindowTools.mostrarVentanaModal(d);
    if (d.getResultado()) {
      cargarUsuarios(pAdmUser.getInfoUsuarios());
    }
  }

  void jbtnDelete_actionPerformed(ActionEvent e) {
    // The third DlgUser constructor, which takes pAccess, is the delete variant.
    UserInformation userInfo = (UserInformation) jlstUsers.getSelectedValue();
    DlgUser d = new DlgUser(pAdmUser, userInfo, pAccess);
    WindowTools.mostrarVentanaModal(d);
    if (d.getResultado()) {
      cargarUsuarios(pAdmUser.getInfoUsuarios());
    }
  }

  void jbtnPermissions_actionPerformed(ActionEvent e) {
    // This button is enabled only while a row is selected, so the selected value is not null here.
    Usuario user = ( (UserInformation) jlstUsers.getSelectedValue()).getUsuario();
    DlgPermByUser d = new DlgPermByUser(user, pAccess, pImplementaciones);
    WindowTools.mostrarVentanaModal(d);
  }
}
