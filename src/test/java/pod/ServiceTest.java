/*
 * Runs a DSP service end to end against one coordinator started for the whole class. iniciar
 * subscribes the DSP and its implementations with the coordinator, then builds and starts the POD;
 * each test then talks to it through Sesion. The tests cover queries, the UDP ping, a second
 * binding on a busy port, deregistration on stop, the error codes returned in MsgError, a cursor
 * limit of zero, and per-user access to implementations. Each test stops its own POD, so its port
 * and coordinator entry do not leak into others.
 */
package pod;

import static org.junit.jupiter.api.Assertions.*;
import static support.Loopback.*;

import comInfo.CoordinatorInformation;
import comInfo.OrigenInformation;
import comInfo.PODInformation;
import coordinator.Coordinator;
import data.DominioDatos;
import data.IDD;
import data.Row;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import msg.Mensaje;
import msg.MsgError;
import msg.MsgOK;
import msg.pod.MsgCLEOF;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import protocol.PodCoordinatorInterface;
import support.Datos;
import support.Sesion;
import torneLio.Direccion;
import users.Acceso;
import users.LCA;
import users.LCAIrrestricto;
import users.UserInformation;
import users.Usuario;

/** The DSP service started as FrameAdminPod starts it, queried, pinged and secured. */
class ServiceTest {
  /**
   * Shared by all tests: one coordinator on a free port, and a VENTAS IDD whose single H2
   * implementation holds two client rows.
   */
  static Coordinator coord;
  static int puertoCoord;
  static Map idds;

  @BeforeAll
  static void preparar() throws Exception {
    puertoCoord = puertoLibre();
    coord = coordinador(puertoCoord);
    DominioDatos ventas = dominio("VENTAS");
    Object[][] clientes = {{1, "Ana", "Rosario"}, {2, "Luis", "Salta"}};
    IDD idd = new IDD(ventas, List.of(Datos.implementacion("H2", ventas, Datos.baseVentas("servicio", clientes))));
    idds = new HashMap();
    idds.put("VENTAS", idd);
  }

  @AfterAll
  static void terminar() {
    // Runs once after all tests; the PODs are stopped by the tests themselves.
    coord.detener();
  }

  /** Subscribes the DSP with its implementations, then builds and starts it as FrameAdminPod does. */
  static POD iniciar(String nombre, int puerto, int maxCursores, AdminUser usuarios, Acceso accesos) throws Exception {
    return iniciar(nombre, puerto, maxCursores, usuarios, accesos, idds);
  }

  /**
   * Subscribes first, sending one OrigenInformation per implementation name, and closes the
   * coordinator connection in finally even if subscribing fails; the POD then gets a fresh
   * PODInformation with the same values.
   */
  static POD iniciar(String nombre, int puerto, int maxCursores, AdminUser usuarios, Acceso accesos, Map idds) throws Exception {
    PODInformation suscripcion = new PODInformation(nombre, new Direccion(IP, puerto), puerto, true, maxCursores, "", "", "");
    for (Object impl : ((IDD) idds.get("VENTAS")).getNombresImplementaciones()) {
      suscripcion.addInfoImplementacion(new OrigenInformation((String) impl, "VENTAS"));
    }
    PodCoordinatorInterface con = new PodCoordinatorInterface(null, IP, puertoCoord);
    con.conectar();
    try {
      con.suscribirPOD(suscripcion);
    } finally {
      con.desconectar();
    }
    PODInformation info = new PODInformation(nombre, new Direccion(IP, puerto), puerto, true, maxCursores, "", "", "");
    POD pod = new POD(info, new CoordinatorInformation("COOR", new Direccion(IP, puertoCoord)), usuarios, accesos);
    pod.setLogger(new util.ScreenLogger(0));
    pod.setMaxBlockSize(100);
    pod.setInterfaces(idds);
    // A false from start fails the test at once instead of leaving a half-started service.
    assertTrue(pod.start());
    return pod;
  }

  static String activos(String dominio) throws Exception {
    // The coordinator's PODs for a domain are compared by their string form, so checks on a name
    // are substring tests.
    return coord.getPODs(dominio).toString();
  }

  @Test
  void startServeQueriesAnswerPingAndStop() throws Exception {
    int puerto = puertoLibre();
    POD pod = iniciar("SERV", puerto, 4, null, null);
    assertTrue(activos("VENTAS").contains("SERV"));

    Sesion s = new Sesion(puerto);
    List<Row> filas = s.consultar("SELECT {C.NOMBRE}, {C.CIUDAD} DOMAIN {VENTAS} COMPONENTS {CLIENTES AS C};", null, null);
    assertEquals(2, filas.size());
    // Rows are expected in base order, Ana before Luis, with columns keyed by alias.attribute.
    assertEquals("Ana", filas.get(0).get("C.NOMBRE").getValue());
    assertEquals("Salta", filas.get(1).get("C.CIUDAD").getValue());
    filas = s.consultar("SELECT {PEDIDOS.TOTAL} DOMAIN {VENTAS} COMPONENTS {PEDIDOS} WHERE {PEDIDOS.CLIENT_ID} = 2;", null, null);
    // Client 2 has a single order whose TOTAL is 200 in the base built by Datos.
    assertEquals(List.of(200), List.of(filas.get(0).get("PEDIDOS.TOTAL").getValue()));

    try (DatagramSocket otro = new DatagramSocket()) {
      // A stray three-byte datagram on the service port must not stop the UDP listener; the
      // following ping still gets MsgOK.
      otro.send(new DatagramPacket(new byte[] {1, 2, 3}, 3, InetAddress.getByName(IP), puerto));
    }
    assertTrue(Sesion.ping(puerto) instanceof MsgOK);
    lanviZo.Comunicador ocupado = new lanviZo.Comunicador(IP, puerto, new Vector());
    // The port is taken, so this second listener cannot bind; its start loop waits only while the
    // socket is null and the listener thread lives, and must return within five seconds once that
    // thread dies.
    assertTimeoutPreemptively(Duration.ofSeconds(5), ocupado::start);

    pod.stop();
    // Stopping removes the DSP from the coordinator; after a one-second pause the ping gets no
    // answer and returns null.
    assertFalse(activos("VENTAS").contains("SERV"));
    Thread.sleep(1000);
    assertNull(Sesion.ping(puerto));
  }

  @Test
  void errorAnswers() throws Exception {
    int puerto = puertoLibre();
    POD pod = iniciar("ERRS", puerto, 4, null, null);
    try {
      Sesion s = new Sesion(puerto);
      // Each request is paired with the MsgError code the service must answer: end of file on a
      // cursor never opened, an unknown domain, an attribute without component prefix, an unknown
      // attribute, and an unknown component.
      assertEquals(41, codigo(s.pedir(new MsgCLEOF("ninguno", null, null, s.direccion(), null))));
      assertEquals(330, codigo(s.abrir("c1", "SELECT {C.NOMBRE} DOMAIN {NADA} COMPONENTS {CLIENTES AS C};", null, null)));
      assertEquals(500, codigo(s.abrir("c2", "SELECT {NOMBRE} DOMAIN {VENTAS} COMPONENTS {CLIENTES};", null, null)));
      assertEquals(42, codigo(s.abrir("c3", "SELECT {C.EDAD} DOMAIN {VENTAS} COMPONENTS {CLIENTES AS C};", null, null)));
      assertEquals(43, codigo(s.abrir("c4", "SELECT {P.NOMBRE} DOMAIN {VENTAS} COMPONENTS {PROVEEDORES AS P};", null, null)));
    } finally {
      pod.stop();
    }
    puerto = puertoLibre();
    // With a cursor limit of zero even the first open is refused.
    pod = iniciar("LLENO", puerto, 0, null, null);
    try {
      Sesion s = new Sesion(puerto);
      assertEquals(10, codigo(s.abrir("c5", "SELECT {C.NOMBRE} DOMAIN {VENTAS} COMPONENTS {CLIENTES AS C};", null, null)));
    } finally {
      pod.stop();
    }
  }

  @Test
  void queriesReachOnlyTheImplementationsTheUserMayUse() throws Exception {
    DominioDatos ventas = dominio("VENTAS");
    data.OrigenFisico base = Datos.baseVentas("seguridad", new Object[][] {{1, "Ana", "Rosario"}});
    Map seguras = new HashMap();
    seguras.put("VENTAS", new IDD(ventas, List.of(Datos.implementacion("H2", ventas, base),
        Datos.implementacion("ABIERTA", ventas, base), Datos.implementacion("OTRA", ventas, base))));

    AdminUser admin = new AdminUser("SEGUR");
    Usuario ana = admin.addUsuario(new UserInformation(new Usuario("ana", "", "")));
    Usuario luis = admin.addUsuario(new UserInformation(new Usuario("luis", "", "")));
    Acceso acceso = new Acceso();
    acceso.setDominioActual("VENTAS");
    // setImplementacionActual picks the implementation the next setLCA applies to: H2 admits only
    // ana, ABIERTA anyone, OTRA nobody.
    acceso.setImplementacionActual("H2");
    LCA lca = new LCA();
    lca.agregar(ana);
    acceso.setLCA(lca);
    acceso.setImplementacionActual("ABIERTA");
    acceso.setLCA(new LCAIrrestricto());
    acceso.setImplementacionActual("OTRA");
    acceso.setLCA(new LCA());
    assertTrue(PODConfig.setPODAdminUser(admin) && PODConfig.setPODAccess(acceso));

    int puerto = puertoLibre();
    // Users and accesses are read back through PODConfig, so the service runs with the saved
    // copies.
    POD pod = iniciar("SEGUR", puerto, 4, PODConfig.getPODAdminUser(), PODConfig.getPODAccess(), seguras);
    try {
      Sesion s = new Sesion(puerto);
      String q = "SELECT {C.NOMBRE} DOMAIN {VENTAS} COMPONENTS {CLIENTES AS C};";
      List h2 = List.of("H2");
      // A user missing from H2's list and a known login with a wrong password are refused with the
      // same code.
      assertEquals(30, codigo(s.abrir("s1", q, new Usuario(luis.getLogin(), luis.getPwd()), h2)));
      assertEquals(30, codigo(s.abrir("s2", q, new Usuario(ana.getLogin(), "NOPASS"), h2)));
      assertEquals(1, s.consultar(q, new Usuario(ana.getLogin(), ana.getPwd()), h2).size());
      // With no user at all, the unrestricted ABIERTA is still readable.
      assertEquals(1, s.consultar(q, null, List.of("ABIERTA")).size());

      Usuario conClave = new Usuario(ana.getLogin(), ana.getPwd());
      Mensaje parcial = s.abrir("s3", q, conClave, List.of("H2", "OTRA"));
      // When only part of the requested implementations is allowed, the open still succeeds: MsgOK
      // carries code 30 and the refused names, and the rows come from the allowed one alone.
      assertInstanceOf(MsgOK.class, parcial);
      assertEquals(30, parcial.parametros().get(0));
      assertTrue(parcial.parametros().get(1).toString().contains("[OTRA]"), parcial.parametros().toString());
      assertEquals(1, s.filas("s3", conClave).size());
    } finally {
      pod.stop();
    }
  }

  /**
   * Fails unless the answer is a MsgError, then returns its first parameter as the code.
   */
  static int codigo(Mensaje m) {
    assertInstanceOf(MsgError.class, m);
    return (Integer) m.parametros().get(0);
  }
}
