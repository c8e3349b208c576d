/*
 * Exercises query parsing and SQL translation against the VENTAS domain and its H2 mapping, then
 * runs queries through a logical cursor over several implementations. The domain and H2
 * implementation are built once in preparar and only read by traducir and the first test. The
 * second test builds its own implementations over separate bases, so their rows stay independent.
 * nombres drives the cursor in the order it needs: IDD, origins, open, then getRow and moveNext
 * until eof, then close.
 */
package bwq;

import static org.junit.jupiter.api.Assertions.*;
import static support.Loopback.dominio;

import data.CursorLogico;
import data.DominioDatos;
import data.IDD;
import data.ImplementacionDominio;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import support.Datos;

/** The rules a query rests on: BWQuery, its translation to SQL, and a cursor over two sources. */
class QueryRulesTest {
  /**
   * Filled once by preparar before any test runs; the tests only read them.
   */
  static DominioDatos ventas;
  static ImplementacionDominio impl;

  @BeforeAll
  static void preparar() throws Exception {
    ventas = dominio("VENTAS");
    // traducir uses this implementation only through its mappings and physical components, so no
    // rows are supplied.
    impl = Datos.implementacion("H2", ventas, null);
  }

  /**
   * A malformed query throws from the BWQuery constructor, before any translation starts.
   */
  static BWQ2SQL traducir(String q) throws Exception {
    return new BWQ2SQL(new BWQuery(q), impl.getMapeos(), impl.getCompsFisicos());
  }

  @Test
  void translationOfAliasesAsteriskWhereAndDistinctAndAQueryWithoutDomain() throws Exception {
    BWQuery q = new BWQuery("select distinct {c.ciudad} domain {ventas} components {clientes as c} where {c.nombre} = 'Ana';");
    // Lowercase input is expected back upper-cased, and DISTINCT is a bit in getAtributos, tested
    // through a mask so other flags do not matter.
    assertEquals("VENTAS", q.getDominio());
    assertEquals("CLIENTES", q.getAliasComponentes().get("C"));
    assertEquals(BWQuery.DISTINCT, q.getAtributos() & BWQuery.DISTINCT);

    BWQ2SQL t = traducir("SELECT {C.NOMBRE}, {P.TOTAL} DOMAIN {VENTAS} COMPONENTS {CLIENTES AS C}, {PEDIDOS AS P};");
    // Logical names are replaced by the mapped physical ones, and each selected column gets a
    // positional alias C0, C1 in select order; getAlias maps those aliases back to the logical
    // alias.attribute names.
    assertEquals("SELECT C.NAME AS C0, P.AMOUNT AS C1 FROM CLIENTS AS C,ORDERS AS P", t.sql());
    assertEquals(Map.of("C0", "C.NOMBRE", "C1", "P.TOTAL"), t.getAlias());

    String sql = traducir("SELECT {CLIENTES.NOMBRE} DOMAIN {VENTAS} COMPONENTS {CLIENTES} WHERE {CLIENTES.CIUDAD} = 'SALTA';").sql();
    // The regex accepts any run of spaces after WHERE, so exact padding is not pinned; a component
    // without alias is referenced by its own name.
    assertTrue(sql.matches("SELECT CLIENTS\\.NAME AS C0 FROM CLIENTS WHERE +CLIENTS\\.CITY = 'SALTA'"), sql);
    sql = traducir("SELECT {C.NOMBRE} DOMAIN {VENTAS} COMPONENTS {CLIENTES AS C} WHERE {C.CLIENT_ID} > 0 AND {C.NOMBRE} <> '}' AND {C.CLIENT_ID} < 9;").sql();
    // A '}' inside a string literal must not close a braced reference, and every translated
    // reference keeps a leading space, hence the double spaces after WHERE and AND.
    assertTrue(sql.endsWith("WHERE  C.CLIENT_ID > 0 AND  C.NAME <> '}' AND  C.CLIENT_ID < 9"), sql);

    t = traducir("SELECT {C.*} DOMAIN {VENTAS} COMPONENTS {CLIENTES AS C};");
    sql = t.sql();
    // The asterisk expands to all three mapped CLIENTES attributes, aliased C0 to C2, so the SQL
    // must end with AS C2; the order of the expansion is not asserted.
    assertTrue(sql.startsWith("SELECT C.") && sql.endsWith(" AS C2 FROM CLIENTS AS C"), sql);
    assertEquals(3, t.getAlias().size());
    assertTrue(t.getAlias().values().containsAll(List.of("C.CLIENT_ID", "C.NOMBRE", "C.CIUDAD")));

    assertTrue(traducir("SELECT DISTINCT {C.CIUDAD} DOMAIN {VENTAS} COMPONENTS {CLIENTES AS C};").sql().startsWith("SELECT DISTINCT C.CITY"));
    // A query with no DOMAIN clause is refused at parse time.
    assertThrows(Exception.class, () -> new BWQuery("SELECT {C.NOMBRE} COMPONENTS {CLIENTES AS C};"));
  }

  @Test
  void rowsComeFromEveryImplementationOfTheDomainOrFromTheChosenOnes() throws Exception {
    ImplementacionDominio norte = Datos.implementacion("NORTE", ventas, Datos.baseVentas("norte", new Object[][] {{1, "Ana", "Salta"}}));
    ImplementacionDominio sur = Datos.implementacion("SUR", ventas, Datos.baseVentas("sur", new Object[][] {{2, "Luis", "Ushuaia"}, {3, "Eva", "Ushuaia"}}));
    IDD idd = new IDD(ventas, List.of(norte, sur));
    String q = "SELECT {C.NOMBRE} DOMAIN {VENTAS} COMPONENTS {CLIENTES AS C};";
    assertEquals(List.of("Ana", "Eva", "Luis"), nombres(idd, q, new ArrayList()));
    // One and two rows live in separate bases; an empty origins list reads all three, while naming
    // sur limits the cursor to that implementation's two.
    assertEquals(List.of("Eva", "Luis"), nombres(idd, q, new ArrayList(List.of("sur"))));

    ImplementacionDominio mala = Datos.implementacion("MALA", ventas, Datos.baseVentas("mala", new Object[][] {}));
    // Pointing NOMBRE at a column the base lacks makes the generated SQL fail, and opening the
    // cursor is expected to throw.
    mala.getMapeo("CLIENTES").put("NOMBRE", "NO_EXISTE");
    assertThrows(Exception.class, () -> nombres(new IDD(ventas, List.of(mala)), q, new ArrayList()));
    try (Connection c = DriverManager.getConnection(mala.getOrigenFisico().getConexionUniv(), "sa", "");
        ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
      rs.next();
      // Only the session opened here may remain, so the failed open must not leave its connection
      // behind.
      assertEquals(1, rs.getInt(1));
    }
  }

  static List<String> nombres(IDD idd, String q, ArrayList origenes) throws Exception {
    CursorLogico cl = new CursorLogico("c");
    cl.setIDD(idd);
    cl.setOrigenes(origenes);
    cl.open(new BWQuery(q));
    List<String> nombres = new ArrayList<>();
    while (!cl.eof()) {
      nombres.add((String) cl.getRow().get("C.NOMBRE").getValue());
      cl.moveNext();
    }
    cl.close();
    // Rows from several implementations arrive in no asserted order, so names are sorted before
    // comparing.
    nombres.sort(null);
    return nombres;
  }
}
