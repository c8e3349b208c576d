package bwq;

import excep.data.Excep_ErrorSintaxis;

import java.io.Serializable;

import util.StringUtil;

/**
 * Esta clase representa una MetaConsulta sobre los Datamarts, es decir una
 * Consulta de Metadatos.
 */
public class BWMetaQuery implements Serializable
{
    private String pQuery;
    private String pDominio;
    private String pWhere;

    public BWMetaQuery(String q) throws Exception
    {
        // Obtenemos el String imprimible de la query
        pQuery = StringUtil.limpiarString(q.toUpperCase());
        // Obtenemos los elemntos de la consulta
        obtenerElementos(pQuery);
    }

    /**
     * Devuelve el dominio sobre la cual se realiza la consulta.
     */
    public String getDominio()
    {
        return pDominio;
    }

    /**
     * Devuelve las condiciones de la meta-consulta sobre la cual se deben hallar
     * los origenes de datos que devolverán los metadatos.
     */
    public String getCondiciones()
    {
        return pWhere;
    }

    /**
     * Devuelve la consulta
     */
    public String getQuery()
    {
        return pQuery;
    }

    private void obtenerElementos(String query) throws Excep_ErrorSintaxis
    {
        // Buscamos el SELECT
        if (query.indexOf("SELECT METADATA") < 0)
            throw new Excep_ErrorSintaxis("SELECT clause must be 'SELECT METADATA'");

        // Obtenemos el dominio
        pDominio = StringUtil.obtenerSubcadena(query, "DOMAIN", "WHERE");
        pDominio = StringUtil.obtenerSubcadena(pDominio, "{", "}");

        if (pDominio.equals(""))
            throw new Excep_ErrorSintaxis("There isn't defined Domain");

        // Obtenemos la Condición
        pWhere = "";
        if (query.indexOf("WHERE") > 0)
            pWhere = StringUtil.obtenerSubcadena(query, "WHERE", ";");

        if (pWhere.equals(""))
            throw new Excep_ErrorSintaxis("There aren't defined Conditions");
    }

}
