package protocol;

import static org.junit.jupiter.api.Assertions.*;
import static support.Loopback.*;

import bwq.BWMetaQuery;
import coordinator.Coordinator;
import data.ColumnInformation;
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

/** Jobs 3 to 6 and 17 to 22: the coordinator protocol as the DSP window and the client use it. */
class CoordinatorProtocolTest {
  static Coordinator coord;
  static int puerto;
  PodCoordinatorInterface con;

  @BeforeAll
  static void iniciar() throws Exception {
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
    con.conectar();
  }

  @AfterEach
  void desconectar() {
    con.desconectar();
  }

  private static Map activar(String impl) {
    Map m = new HashMap();
    m.put("VENTAS", new ArrayList(List.of(impl)));
    return m;
  }

  @Test
  void job3SubscriptionGivesACusAndRefusesTheSameDspTwice() throws Exception {
    String cus = con.suscribirPOD(infoPOD("Sub1", 9001, "ORA", "NORTE"));
    assertNotNull(cus);
    Exception e = assertThrows(Exception.class, () -> con.suscribirPOD(infoPOD("SUB1", 9001, "ORA", "NORTE")));
    assertTrue(e.toString().contains("DSP already registered"), e.toString());
    assertNotEquals(cus, con.suscribirPOD(infoPOD("Sub2", 9002, "ORA", "NORTE")));
  }

  @Test
  void job4SubscriptionUpdateReplacesTheInformation() throws Exception {
    String cus = con.suscribirPOD(infoPOD("Upd", 9003, "ORA", "NORTE"));
    con.actualizarSuscripcion(infoPOD("Upd", 9003, "ORA", "SUR"), cus);
    con.activarPOD("Upd", activar("ORA"));
    Row md = con.getMetadatosImplementacion("VENTAS", "Upd", "ORA");
    assertEquals("SUR", md.get("REGION").getValue());
  }

  @Test
  void job5SynchronizationGivesTheDomainsAndChecksStoredImplementations() throws Exception {
    Collection doms = con.getDominios();
    assertEquals(2, doms.size());
    DominioDatos ventas = (DominioDatos) doms.iterator().next();
    assertEquals("VENTAS", ventas.nombre());

    ImplementacionDominio completa = Datos.implementacion("ORA", ventas, null);
    ImplementacionDominio parcial = Datos.implementacion("PG", ventas, null);
    parcial.getMapeo("PEDIDOS").remove("TOTAL");
    IDD idd = new IDD(con.getDominio("VENTAS"), List.of(completa, parcial));
    assertTrue(idd.actualizarDominio(ventas));
    assertEquals(IDD.OPERATIVA, idd.getEstado());
    assertEquals(List.of("PG"), new ArrayList(idd.getImplementacionesEnEstado(IDD.ORI_NO_CONSISTENTE)));
  }

  @Test
  void jobs6And19DomainRelations() throws Exception {
    Collection rels = con.getRelacionesDominios();
    assertEquals(1, rels.size());
    DomainsRelation r = (DomainsRelation) rels.iterator().next();
    assertEquals("VENTAS", r.getSource());
    assertEquals("PRODUCTOS", r.getTarget());
    assertEquals("ARTICULOS", r.getCompRelation().getTarget());
    assertEquals("ARTICULO_ID", r.getCompRelation().getTargetAttribute("ARTICULO_ID"));
  }

  @Test
  void job17DomainNames() throws Exception {
    assertEquals(List.of("VENTAS", "PRODUCTOS"), new ArrayList(con.getNombreDominios()));
  }

  @Test
  void job18DomainStructure() throws Exception {
    DominioDatos ventas = con.getDominio("ventas");
    assertEquals(List.of("CLIENTES", "PEDIDOS"), List.of(ventas.componentes().get(0).toString(), ventas.componentes().get(1).toString()));
    ColumnInformation ciudad = ventas.getComponente("clientes").getColumna("ciudad");
    assertEquals(ColumnInformation.STRING_TYPE, ciudad.getTipo());
    assertEquals("ISO 3166-2", ciudad.getStandard());
    assertEquals(2, ventas.metadatos().size());
    assertEquals("CLIENTES", ventas.relaciones().get(0).toString());
  }

  @Test
  void job20DspsOfADomainAreTheActiveOnes() throws Exception {
    con.suscribirPOD(infoPOD("Act", 9004, "ORA", "NORTE"));
    assertFalse(con.getPods("ventas").toString().contains("Act"));
    con.activarPOD("Act", activar("ORA"));
    assertTrue(con.getPods("ventas").toString().contains("Act"));
    assertTrue(con.getPods("productos").isEmpty());
    con.desactivarPOD("Act");
    assertFalse(con.getPods("ventas").toString().contains("Act"));
  }

  @Test
  void job21MetadataOfOneImplementation() throws Exception {
    con.suscribirPOD(infoPOD("Meta", 9005, "ORA", "NORTE"));
    Row md = con.getMetadatosImplementacion("VENTAS", "Meta", "ora");
    assertEquals(1, md.size());
    assertEquals("NORTE", md.get("region").getValue());
    assertEquals("STRING", md.get("region").getColumnClass());
  }

  @Test
  void job22MetadataQuery() throws Exception {
    con.suscribirPOD(infoPOD("Norte", 9006, "ORA", "Norte"));
    con.suscribirPOD(infoPOD("Sur", 9007, "PG", "SUR"));
    con.activarPOD("Norte", activar("ORA"));
    con.activarPOD("Sur", activar("PG"));
    Collection r = con.queryPorMetadatos(new BWMetaQuery("select metadata domain {ventas} where {region} = 'norte';"));
    assertTrue(r.contains("NORTE.ORA"), r.toString());
    assertFalse(r.contains("SUR.PG"), r.toString());
    Exception e = assertThrows(Exception.class,
        () -> con.queryPorMetadatos(new BWMetaQuery("SELECT METADATA DOMAIN {VENTAS} WHERE {REGION} LIKE 'N%';")));
    assertTrue(e.toString().contains("Querying Metadata failure"), e.toString());
  }

  @Test
  void refusalsAsTheClientSeesThem() throws Exception {
    String cus = con.suscribirPOD(infoPOD("Ref", 9008, "ORA", "NORTE"));
    assertRefused("DSP already registered", () -> con.suscribirPOD(infoPOD("Ref", 9008, "ORA", "NORTE")));
    assertRefused("Invalid subscription code", () -> con.actualizarSuscripcion(infoPOD("Ref", 9008, "ORA", "SUR"), cus + "x"));
    assertRefused("DSP not registered", () -> con.actualizarSuscripcion(infoPOD("Nadie", 9009, "ORA", "SUR"), cus));
    assertRefused("DSP not registered", () -> con.activarPOD("Nadie", activar("ORA")));
    assertRefused("DSP not registered", () -> con.desactivarPOD("Nadie"));
    assertRefused("Unknown Domain", () -> con.getDominio("NADA"));
    assertRefused("Unknown Domain", () -> con.getPods("NADA"));
    assertRefused("Unknown Domain", () -> con.queryPorMetadatos(new BWMetaQuery("SELECT METADATA DOMAIN {NADA} WHERE {REGION} = 'SUR';")));
    assertRefused("Unknown DSP", () -> con.getMetadatosImplementacion("VENTAS", "Nadie", "ORA"));
    assertRefused("Unknown Domain", () -> con.getMetadatosImplementacion("NADA", "Ref", "ORA"));
    assertRefused("Unknown Domain Implementation", () -> con.getMetadatosImplementacion("VENTAS", "Ref", "PG"));
    assertRefused("There isn't registered information", () -> con.activarPOD("Ref", activar("PG")));
  }

  private static void assertRefused(String texto, org.junit.jupiter.api.function.Executable e) {
    Exception ex = assertThrows(Exception.class, e);
    assertTrue(ex.toString().contains(texto), ex.toString());
  }
}
