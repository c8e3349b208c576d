/*
 * Runs a PodCoordinatorInterface connection against one coordinator started for the whole class on
 * a free loopback port, with a fresh connection opened before and closed after each test. The
 * tests cover subscription and its update, activation and deactivation, domain names, structure
 * and relations, the metadata of one implementation, metadata queries, and the refusals a client
 * receives as exception text. The coordinator keeps every subscription for the life of the class,
 * so each test subscribes under its own DSP name and port to stay clear of the others.
 */
package protocol;

import static org.junit.jupiter.api.Assertions.*;
import static support.Loopback.*;

import bwq.BWMetaQuery;
import coordinator.Coordinator;
import data.ComponenteDominio;
import data.DominioDatos;
import data.DomainsRelation;
import data.IDD;
import data.ImplementacionDominio;
import data.Row;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import support.Datos;

/** The coordinator protocol as the DSP window and the client use it. */
class CoordinatorProtocolTest {
  static Coordinator coord;
  static int puerto;
  PodCoordinatorInterface con;

  @BeforeAll
  static void iniciar() throws Exception {
    // The same port serves the coordinator and every per-test connection.
    puerto = puertoLibre();
    coord = coordinador(puerto);
  }

  @AfterAll
  static void detener() {
    coord.detener();
  }

  @BeforeEach
  void conectar() {
    con = new PodCoordinatorInterface(null, IP, puerto);
    // Each test's requests go through this connection, which desconectar releases after the test.
    con.conectar();
  }

  @AfterEach
  void desconectar() {
    con.desconectar();
  }

  /**
   * Builds the activation map that activarPOD takes, from domain name to the implementations to
   * activate; for example, activar("ORA") gives {VENTAS=[ORA]}.
   */
  private static Map activar(String impl) {
    Map m = new HashMap();
    m.put("VENTAS", new ArrayList(List.of(impl)));
    return m;
  }

  @Test
  void subscriptionGivesACusAndRefusesTheSameDspTwice() throws Exception {
    assertNotNull(con.suscribirPOD(infoPOD("Sub1", 9001, "ORA", "NORTE")));
    // The second name differs from the first only in case, and the test expects it to be refused,
    // so DSP names must match regardless of case.
    assertRefused("DSP already registered", () -> con.suscribirPOD(infoPOD("SUB1", 9001, "ORA", "NORTE")));
  }

  @Test
  void subscriptionUpdateReplacesTheInformation() throws Exception {
    String cus = con.suscribirPOD(infoPOD("Upd", 9003, "ORA", "NORTE"));
    // The update must carry the CUS returned by the subscription; only the region changes, from
    // NORTE to SUR.
    con.actualizarSuscripcion(infoPOD("Upd", 9003, "ORA", "SUR"), cus);
    con.activarPOD("Upd", activar("ORA"));
    // The arguments are the domain, the DSP and the implementation, in that order, as the Ref and
    // PG refusal further down also shows.
    Row md = con.getMetadatosImplementacion("VENTAS", "Upd", "ORA");
    assertEquals("SUR", md.get("REGION").getValue());
  }

  @Test
  void synchronizationRechecksStoredImplementationsAgainstTheCoordinatorsDomains() throws Exception {
    Collection doms = con.getDominios();
    // The catalog holds two domains, and VENTAS must come first because only the first element is
    // taken.
    assertEquals(2, doms.size());
    DominioDatos ventas = (DominioDatos) doms.iterator().next();
    assertEquals("VENTAS", ventas.nombre());

    // Stored before the coordinator's CLIENTES gained CIUDAD: consistent with that older domain.
    DominioDatos guardado = dominio("VENTAS");
    // CIUDAD is removed from both the stored domain and the implementation's mapping, which gives
    // a pair that is consistent with each other but older than the coordinator's domain.
    ComponenteDominio clientes = guardado.getComponente("CLIENTES");
    clientes.columnas().remove(clientes.getColumna("CIUDAD"));
    ImplementacionDominio impl = Datos.implementacion("ORA", ventas, null);
    // The mapping key is upper-case because Datos.implementacion stores upper-cased column names.
    impl.getMapeo("CLIENTES").remove("CIUDAD");
    IDD idd = new IDD(guardado, List.of(impl));
    assertEquals(IDD.OPERATIVA, idd.getEstado());

    // Rechecking against the current VENTAS, which has CIUDAD, returns false, makes the IDD
    // non-operative and marks ORA as not consistent.
    assertFalse(idd.actualizarDominio(ventas));
    assertEquals(IDD.NO_OPERATIVA, idd.getEstado());
    assertEquals(List.of("ORA"), new ArrayList(idd.getImplementacionesEnEstado(IDD.ORI_NO_CONSISTENTE)));
  }

  @Test
  void domainRelations() throws Exception {
    Collection rels = con.getRelacionesDominios();
    // The catalog declares exactly one domain relation, from VENTAS to PRODUCTOS, whose component
    // relation targets ARTICULOS and maps ARTICULO_ID onto ARTICULO_ID.
    assertEquals(1, rels.size());
    DomainsRelation r = (DomainsRelation) rels.iterator().next();
    assertEquals("VENTAS", r.getSource());
    assertEquals("PRODUCTOS", r.getTarget());
    assertEquals("ARTICULOS", r.getCompRelation().getTarget());
    assertEquals("ARTICULO_ID", r.getCompRelation().getTargetAttribute("ARTICULO_ID"));
  }

  @Test
  void domainNames() throws Exception {
    assertEquals(List.of("VENTAS", "PRODUCTOS"), new ArrayList(con.getNombreDominios()));
  }

  @Test
  void domainStructure() throws Exception {
    // Lower-case domain, component and column names must still resolve.
    DominioDatos ventas = con.getDominio("ventas");
    assertEquals(List.of("CLIENTES", "PEDIDOS"), List.of(ventas.componentes().get(0).toString(), ventas.componentes().get(1).toString()));
    assertNotNull(ventas.getComponente("clientes").getColumna("ciudad"));
    assertEquals("CLIENTES", ventas.relaciones().get(0).toString());
  }

  @Test
  void dspsOfADomainAreTheActiveOnes() throws Exception {
    con.suscribirPOD(infoPOD("Act", 9004, "ORA", "NORTE"));
    // A subscription alone does not make a DSP appear among the DSPs of a domain.
    assertFalse(con.getPods("ventas").toString().contains("Act"));
    Map minusculas = new HashMap();
    // Lower-case domain and implementation names must still activate the DSP.
    minusculas.put("ventas", new ArrayList(List.of("ora")));
    con.activarPOD("Act", minusculas);
    assertTrue(con.getPods("ventas").toString().contains("Act"));
    // infoPOD declares only a VENTAS implementation, so no DSP serves PRODUCTOS.
    assertTrue(con.getPods("productos").isEmpty());
    con.desactivarPOD("Act");
    assertFalse(con.getPods("ventas").toString().contains("Act"));
  }

  @Test
  void metadataOfOneImplementation() throws Exception {
    con.suscribirPOD(infoPOD("Meta", 9005, "ORA", "NORTE"));
    // Metadata can be read without activating the DSP, with lower-case implementation and
    // attribute names.
    Row md = con.getMetadatosImplementacion("VENTAS", "Meta", "ora");
    assertEquals("NORTE", md.get("region").getValue());
  }

  @Test
  void metadataQuery() throws Exception {
    // The stored region is "Norte" and the query asks for 'norte', so matching must ignore case.
    con.suscribirPOD(infoPOD("Norte", 9006, "ORA", "Norte"));
    con.suscribirPOD(infoPOD("Sur", 9007, "PG", "SUR"));
    con.activarPOD("Norte", activar("ORA"));
    // SUR is activated too, so its absence from the result comes from its region and not from
    // being inactive.
    con.activarPOD("Sur", activar("PG"));
    Collection r = con.queryPorMetadatos(new BWMetaQuery("select metadata domain {ventas} where {region} = 'norte';"));
    // Each result entry has the form DSP.IMPLEMENTATION in upper case.
    assertTrue(r.contains("NORTE.ORA"), r.toString());
    assertFalse(r.contains("SUR.PG"), r.toString());
    // A LIKE condition must be refused, and the refusal text must reach the client.
    Exception e = assertThrows(Exception.class,
        () -> con.queryPorMetadatos(new BWMetaQuery("SELECT METADATA DOMAIN {VENTAS} WHERE {REGION} LIKE 'N%';")));
    assertTrue(e.toString().contains("Querying Metadata failure"), e.toString());
  }

  @Test
  void refusalsAsTheClientSeesThem() throws Exception {
    String cus = con.suscribirPOD(infoPOD("Ref", 9008, "ORA", "NORTE"));
    // Appending a character turns the valid CUS into a wrong one.
    assertRefused("Invalid subscription code", () -> con.actualizarSuscripcion(infoPOD("Ref", 9008, "ORA", "SUR"), cus + "x"));
    // Ref declared only ORA, so asking to activate PG is refused.
    assertRefused("There isn't registered information", () -> con.activarPOD("Ref", activar("PG")));
    assertRefused("DSP not registered", () -> con.desactivarPOD("Nadie"));
    assertRefused("Unknown Domain", () -> con.getDominio("NADA"));
    assertRefused("Unknown Domain", () -> con.getPods("NADA"));
    assertRefused("Unknown Domain", () -> con.queryPorMetadatos(new BWMetaQuery("SELECT METADATA DOMAIN {NADA} WHERE {REGION} = 'SUR';")));
    // Ref has no PG implementation of VENTAS.
    assertRefused("Unknown Domain Implementation", () -> con.getMetadatosImplementacion("VENTAS", "Ref", "PG"));
  }

  /**
   * Any exception type is accepted; only its text is checked, since the text is all that reaches
   * the client.
   */
  private static void assertRefused(String texto, org.junit.jupiter.api.function.Executable e) {
    Exception ex = assertThrows(Exception.class, e);
    assertTrue(ex.toString().contains(texto), ex.toString());
  }
}
