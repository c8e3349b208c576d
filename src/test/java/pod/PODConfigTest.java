/*
 * Round-trips each configuration section through PODConfig's static setters and getters, which
 * keep them in files in the working directory, then shows that corrupt files read back as null or
 * false instead of throwing. Each setter reports success with true.
 */
package pod;

import static org.junit.jupiter.api.Assertions.*;

import data.IDD;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import users.Acceso;
import users.LCA;
import users.UserInformation;
import users.Usuario;

/** The configuration files written by FrameAdminPod and FrameAdminUser read back. */
class PODConfigTest {

  @Test
  void savedSectionsReadBack() throws Exception {
    assertTrue(PODConfig.setPODAdministrationConfig(new PODConfig.AdminPODConfig(
        "DSP1", "127.0.0.1", true, 7001, 7002, 4, "Ana", "ana@x", "555", 100)));
    PODConfig.AdminPODConfig adm = PODConfig.getPODAdministrationConfig();
    assertEquals("DSP1", adm.getNombre());
    assertEquals(7002, adm.getPuertoUDP());
    assertEquals(100, adm.getMaxBlockSize());
    // getPODId is expected to follow the saved administration section's name.
    assertEquals("DSP1", PODConfig.getPODId());

    List subs = new ArrayList(List.of("2026-12-17 Subscription"));
    assertTrue(PODConfig.setInfoCoordConfig(new PODConfig.InfoCoordPODConfig("COOR", "127.0.0.1", 7000, subs, "CUS-1")));
    assertEquals("CUS-1", PODConfig.getInfoCoordConfig().getCUS());
    assertEquals(subs, PODConfig.getInfoCoordConfig().getSuscripciones());
    // Once coordinator information with a CUS value is saved, the DSP reads as registered.
    assertTrue(PODConfig.PODRegistrado());

    Map idds = new HashMap();
    idds.put("CLIENTES", new IDD(new data.DominioDatos("CLIENTES"), new ArrayList()));
    assertTrue(PODConfig.setIDDsConfig(idds));
    assertTrue(PODConfig.getIDDsConfig().containsKey("CLIENTES"));
    // Saving IDDs also makes their implementations readable under the same domain key.
    assertTrue(PODConfig.getImplementationsConfig().containsKey("CLIENTES"));

    AdminUser admUser = new AdminUser("DSP1");
    Usuario u = admUser.addUsuario(new UserInformation(new Usuario("ana", "", "")));
    assertTrue(PODConfig.setPODAdminUser(admUser));
    // The password generated by addUsuario must survive saving, checked through the reread
    // AdminUser.
    assertTrue(PODConfig.getPODAdminUser().passwordValido(u));

    Acceso acceso = new Acceso();
    acceso.setDominioActual("CLIENTES");
    acceso.setImplementacionActual("ORACLE");
    LCA lca = new LCA();
    lca.agregar(u);
    acceso.setLCA(lca);
    assertTrue(PODConfig.setPODAccess(acceso));
    Acceso leido = PODConfig.getPODAccess();
    leido.setDominioActual("clientes");
    // The reread access list matches the domain given in lowercase and lists implementation names
    // in lowercase.
    assertEquals(List.of("oracle"), leido.accesibles(u));
  }

  @Test
  void unreadableFilesReadAsNothing() throws Exception {
    // Every file the getters read is overwritten with bytes that are no saved section.
    for (String f : new String[] {"PODAdmin.cfg", "CoordInfo.cfg", "IDDs.cfg", "PODUserAdmin.cfg", "PODAccess.cfg"}) {
      try (FileOutputStream out = new FileOutputStream(new File(f))) {
        out.write("garbage".getBytes());
      }
    }
    assertNull(PODConfig.getPODAdministrationConfig());
    assertNull(PODConfig.getPODId());
    assertNull(PODConfig.getInfoCoordConfig());
    assertFalse(PODConfig.PODRegistrado());
    assertNull(PODConfig.getIDDsConfig());
    assertNull(PODConfig.getPODAdminUser());
    assertNull(PODConfig.getPODAccess());
  }
}
