/*
 * Checks how an IDD classifies its implementations by how completely they are mapped, and how
 * DomainMappingParser loads and refuses mapping XML files. Removing one attribute mapping makes an
 * implementation inconsistent; the domain stays operative while H2 is consistent and stops being
 * so once H2 is removed. The parser tests read a shared mapping beside its schema, and write small
 * faulty files into a local directory to check each refusal.
 */
package pod;

import static org.junit.jupiter.api.Assertions.*;
import static support.Loopback.dominio;

import data.DominioDatos;
import data.IDD;
import data.ImplementacionDominio;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import support.Datos;

/** Domain implementations, their consistency and Load Mapping. */
class DataSourceTest {

  @Test
  void implementationMappedOnEveryColumnIsConsistentAndOneLeftShortIsNot() throws Exception {
    DominioDatos ventas = dominio("VENTAS");
    ImplementacionDominio completa = Datos.implementacion("H2", ventas, null);
    ImplementacionDominio corta = Datos.implementacion("CORTA", ventas, null);
    // Leaving CIUDAD unmapped makes CLIENTES incomplete; once the IDD checks it, the whole
    // CLIENTES mapping of CORTA is expected to be gone while the complete PEDIDOS mapping stays.
    corta.getMapeo("CLIENTES").remove("CIUDAD");
    IDD idd = new IDD(ventas, List.of(completa, corta));
    assertEquals(IDD.OPERATIVA, idd.getEstado());
    assertEquals(List.of("H2"), new ArrayList(idd.getImplementacionesEnEstado(IDD.ORI_CONSISTENTE)));
    assertEquals(List.of("CORTA"), new ArrayList(idd.getImplementacionesEnEstado(IDD.ORI_NO_CONSISTENTE)));
    assertNull(corta.getMapeo("CLIENTES"));
    assertNotNull(corta.getMapeo("PEDIDOS"));

    // Only CORTA remains, which is not enough to keep the domain operative.
    idd.eliminaImplementacion("H2");
    assertEquals(IDD.NO_OPERATIVA, idd.getEstado());
  }

  @Test
  void loadMappingReadsAFileBesideTheSchema() throws Exception {
    // The last argument names the expected mapping; h2 is accepted for a file named H2, so the
    // comparison ignores case.
    DomainMappingParser parser = new DomainMappingParser("../../mappings/ventas-h2.xml", dominio("VENTAS"), "h2");
    parser.parse();
    assertEquals("H2", parser.getMappingName());
    assertEquals("CLIENTS", parser.getComponents().get("CLIENTES"));
    Map pedidos = (Map) parser.getAttributes().get("PEDIDOS");
    assertEquals("AMOUNT", pedidos.get("TOTAL"));
    // Keys are logical attribute names and values the physical columns; PEDIDOS maps four of them.
    assertEquals(4, pedidos.size());
  }

  @Test
  void loadMappingRefusesAWrongComponentAnotherNameOrNoSchema() throws Exception {
    Path dir = Files.createDirectories(Paths.get("mapping-refusals"));
    // The written files reference the schema by a relative noNamespaceSchemaLocation, so it is
    // copied beside them.
    Files.copy(Paths.get("../../mappings/DomainMapping.xsd"), dir.resolve("DomainMapping.xsd"), StandardCopyOption.REPLACE_EXISTING);
    String cabecera = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DomainMapping xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
        + " xsi:noNamespaceSchemaLocation=\"DomainMapping.xsd\">\n";
    Path ajeno = dir.resolve("ajeno.xml");
    Files.writeString(ajeno, cabecera + "<Name>H2</Name><ComponentMapping><ComponentP>ITEMS</ComponentP>"
        + "<ComponentL>ARTICULOS</ComponentL></ComponentMapping></DomainMapping>\n");
    Exception e = assertThrows(Exception.class, () -> new DomainMappingParser(ajeno.toString(), dominio("VENTAS"), null).parse());
    // The file maps a logical component ARTICULOS that VENTAS lacks, and the refusal names it.
    assertTrue(e.getMessage().contains("Component ARTICULOS does not exists"), e.getMessage());

    e = assertThrows(Exception.class, () -> new DomainMappingParser("../../mappings/ventas-h2.xml", dominio("VENTAS"), "ORACLE").parse());
    // Asking for ORACLE against a file named H2 is refused with a message naming the expected
    // mapping.
    assertTrue(e.getMessage().contains("It must be ORACLE"), e.getMessage());

    Path sinEsquema = dir.resolve("sin-esquema.xml");
    Files.writeString(sinEsquema, "<DomainMapping><Name>H2</Name></DomainMapping>\n");
    // A file with no schema reference is refused.
    assertThrows(Exception.class, () -> new DomainMappingParser(sinEsquema.toString(), dominio("VENTAS"), null).parse());
  }
}
