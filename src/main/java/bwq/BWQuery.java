package bwq;

import java.io.Serializable;
import java.util.HashMap;

import util.StringTokenizerLiteral;
import util.StringUtil;

//Interface para el parse de las sentencias, y facilitación de las mismas
public class BWQuery implements Serializable
{
	public static final int DISTINCT = 2;

	private String pQuery;
	private String pColumnas;
	private String pDominio;
	private String pComponentes;
	private String pWhere;
	private HashMap pAlias;
	
	//indica si la consulta trae el distinct
	private int pAtributos;

	public BWQuery( String q ) throws Exception
	{
		pQuery = StringUtil.limpiarString( q.toUpperCase() );
		pAtributos = 0;

		obtenerElementos( pQuery );
	}

	//devuelve el entero con los atributos
	public int getAtributos()
	{
		return pAtributos;
	}

	//devuelve las columnas
	public String getColumnas()
	{
		return pColumnas;
	}

	//devuelve el dominio
	public String getDominio()
	{
		return pDominio;
	}

	//devuelve los componentes
	public String getComponentes()
	{
		return pComponentes;
	}

	//devuelve la condiciones
	public String getCondiciones()
	{
		return pWhere;
	}
	
	//devuelve la consulta
	public String getQuery()
	{
		return pQuery;
	}

	public HashMap getAliasComponentes()
	{
		return pAlias;
	}

	//Metodos privados
	private void obtenerElementos( String query ) throws Exception
	{
		//SELECT
		if( query.indexOf("DISTINCT") > 0 )
		{
			pAtributos |= DISTINCT;
			pColumnas = StringUtil.obtenerSubcadena( query, "DISTINCT", "DOMAIN" );
		}
		else
			pColumnas = StringUtil.obtenerSubcadena( query, "SELECT", "DOMAIN" );

		if( pColumnas.equals("") )
			throw new Exception("There aren't defined Columns");
			
		//DOMAIN
		pDominio = StringUtil.obtenerSubcadena( query, "DOMAIN", "COMPONENTS" );
		pDominio = StringUtil.obtenerSubcadena( pDominio, "{", "}" );
		
		if( pDominio.equals("") )
			throw new Exception("There isn't defined Domain");

		//COMPONENTS
		pComponentes = StringUtil.obtenerSubcadena( query, "COMPONENTS", "WHERE" );
		if( pComponentes.indexOf(";") > 0 )
			pComponentes = StringUtil.obtenerSubcadena( query, "COMPONENTS", ";" );

		if( pComponentes.equals("") )
			throw new Exception("There aren't defined Components");

		
		//Me fijo los alias para cada uno de los componentes
		pAlias = obtenerAliasComponente( query );

		//WHERE
		if( query.indexOf("WHERE") > 0 )
		{
			pWhere = StringUtil.obtenerSubcadena( query, "WHERE", ";" );

			if( pWhere.equals("") )
				throw new Exception("There aren't defined Conditions");
		}
		else
			pWhere = new String("");
	} //obtenerElementos method

	private HashMap obtenerAliasComponente( String query )
	{
		//mato las mayusculas y minusculas
		query = query.toUpperCase();
		int j = query.toUpperCase().indexOf("COMPONENTS ");
		j += "COMPONENTS ".length();
		int k = query.indexOf("WHERE ");
		if( k > 0 )
			query = query.substring( j, k-1 );
		else
			query = query.substring( j );

		HashMap salida = new HashMap();
		StringTokenizerLiteral q = 
			new StringTokenizerLiteral( query, "{", "}" );
		while( q.hasMoreTokens() )
		{
			String aux = q.nextToken();
			j = aux.indexOf(" AS ");
			if( j > 0 )
				salida.put(aux.substring(j+4).trim(), aux.substring(0,j).trim() );
			else
				salida.put(aux.trim(), aux.trim());
		}
		
		return salida;
	}//obtenerAliasComponente method
} //BWQuery class
