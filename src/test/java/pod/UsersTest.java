/*
 * Checks how AdminUser creates, validates, changes and removes users, and how Acceso keeps access
 * lists per domain and implementation, including the checkbox table the security window fills from
 * them. addUsuario generates login and password, and later requests are validated against them.
 * Acceso holds a current domain and implementation, and setLCA and getLCA act on whichever pair
 * was selected last, so the order of the set calls matters throughout.
 */
package pod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JTable;
import org.junit.jupiter.api.Test;
import users.Acceso;
import users.LCA;
import users.LCAIrrestricto;
import users.UserInformation;
import users.Usuario;
import util.SwingDataModels;

/** Users and privileges as the security window keeps them. */
class UsersTest {

  @Test
  void usersGetACheckedLoginAndAPasswordAndBadRequestsAreRefused() throws Exception {
    AdminUser admin = new AdminUser("DSP1");
    // With no users yet, even a well-formed login is refused.
    assertFalse(admin.passwordValido(new Usuario("0DSP10000049", "P")));
    UserInformation info = new UserInformation(new Usuario("ana", "", ""));
    info.setNombre("Ana Perez");
    Usuario ana = admin.addUsuario(info);
    assertTrue(admin.loginValido(ana.getLogin()), ana.getLogin());
    assertTrue(ana.getLogin().startsWith("0DSP1"));
    assertEquals(6, ana.getPwd().length());
    // Given an empty login and password, addUsuario generates both: a login starting with the DSP
    // id and a six-character password; the login check ignores case.
    assertTrue(admin.passwordValido(new Usuario(ana.getLogin().toLowerCase(), ana.getPwd())));
    assertFalse(admin.passwordValido(new Usuario(ana.getLogin(), "X" + ana.getPwd())));
    assertNotEquals(ana.getLogin(), admin.addUsuario(new UserInformation(new Usuario("luis", "", ""))).getLogin());

    String malo = ana.getLogin().substring(0, ana.getLogin().length() - 1) + "0";
    // The altered login is refused as invalid, with exactly that message.
    Exception e = assertThrows(Exception.class, () -> admin.addUsuario(new UserInformation(new Usuario("x", malo, "PWD"))));
    assertEquals("Invalid login", e.toString());
    // Supplying an existing login explicitly is refused as a duplicate.
    e = assertThrows(Exception.class, () -> admin.addUsuario(new UserInformation(new Usuario("x", ana.getLogin(), "PWD"))));
    assertEquals("Login exists", e.toString());

    UserInformation cambio = new UserInformation(new Usuario("ana", ana.getLogin(), "NUEVA"));
    admin.modificarUsuario(cambio);
    assertTrue(admin.passwordValido(new Usuario(ana.getLogin(), "NUEVA")));
    admin.eliminarUsuario(ana);
    assertFalse(admin.existeUsuario(ana));
    assertThrows(Exception.class, () -> admin.modificarUsuario(cambio));
    // modificarUsuario finds the user by login and replaces the password; once the user is
    // removed, both changing and removing it again throw.
    assertThrows(Exception.class, () -> admin.eliminarUsuario(ana));
  }

  @Test
  void privilegesByUserAndByImplementation() {
    Usuario ana = new Usuario("ana", "0DSP10000049", "P");
    Usuario luis = new Usuario("luis", "0DSP10000146", "P");
    Acceso acceso = new Acceso();
    acceso.setDominioActual("VENTAS");
    acceso.setImplementacionActual("H2");
    LCA lca = new LCA();
    lca.agregar(ana);
    // Adding ana's login again in lowercase must not create a second entry, as the list of
    // authorized logins below shows.
    lca.agregar(new Usuario("0dsp10000049", "P"));
    lca.agregar(luis);
    acceso.setLCA(lca);
    acceso.setImplementacionActual("ORACLE");
    LCA otra = new LCA();
    otra.agregar(ana);
    acceso.setLCA(otra);
    acceso.setDominioActual("PRODUCTOS");
    acceso.setImplementacionActual("H2");
    acceso.setLCA(new LCAIrrestricto());

    acceso.setDominioActual("ventas");
    // The domain is matched regardless of case, and implementation names come back lowercase: luis
    // reaches only h2, ana both implementations.
    assertEquals(List.of("h2"), acceso.accesibles(luis));
    assertEquals(2, acceso.accesibles(ana).size());
    acceso.setImplementacionActual("H2");
    // Authorized logins come back upper-case, one per user.
    assertEquals(List.of("0DSP10000049", "0DSP10000146"), acceso.getLCA().getAutorizados());
    // The users table of By Domain Implementation sees each reload of the checks, with its columns kept.
    SwingDataModels.CheckTableModel modelo = new SwingDataModels.CheckTableModel();
    modelo.addItems(List.of(ana, luis));
    JTable tabla = new JTable(modelo);
    tabla.getColumnModel().getColumn(0).setMaxWidth(20);
    List<Object> vistos = new ArrayList<>();
    modelo.addTableModelListener(e -> vistos.add(modelo.getItemsSeleccionados()));
    modelo.checkItems(acceso.getLCA().getAutorizados());
    modelo.checkAll(false);
    // checkItems and checkAll each fire one table event, seen as the selection at that moment:
    // both users, then none.
    assertEquals(List.of(List.of(ana, luis), List.of()), vistos);
    assertEquals(20, tabla.getColumnModel().getColumn(0).getMaxWidth());
    acceso.getLCA().quitar(luis);
    // ORACLE never listed luis, so leaving H2's list leaves him nothing in VENTAS.
    assertTrue(acceso.accesibles(luis).isEmpty());

    acceso.removerUsuario(ana);
    acceso.setDominioActual("VENTAS");
    // removerUsuario takes ana off both VENTAS lists.
    assertTrue(acceso.accesibles(ana).isEmpty());

    acceso.setDominioActual("PRODUCTOS");
    assertTrue(acceso.esIrrestricta("h2"));
    // An unrestricted implementation admits any user, even one AdminUser does not know.
    assertEquals(List.of("h2"), acceso.accesibles(new Usuario("nadie", "")));
    acceso.setImplementacionActual("H2");
    // Clears the selected implementation's access, its unrestricted status included, so PRODUCTOS
    // then grants nothing.
    acceso.quitarAccesos();
    acceso.setDominioActual("PRODUCTOS");
    assertTrue(acceso.accesibles(ana).isEmpty());
  }
}
