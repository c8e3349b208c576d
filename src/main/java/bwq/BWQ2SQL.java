/*
 * Translates a parsed BWQuery into an SQL SELECT string, mapping logical component and column
 * names to physical ones through the two maps given to the constructor. sql() first turns the
 * COMPONENTS part into the FROM list and returns an empty string if nothing remains; only then
 * does it build the select list and the WHERE clause. Each selected column gets a generated alias
 * C0, C1, ..., and the alias map records which COMPONENT.COLUMN it came from, so getAlias() only
 * has entries after sql(). The counter and the map are never reset, so a second sql() call
 * continues the numbering.
 */
package bwq;

import excep.data.Excep_ColumnaDesconocida;
import excep.data.Excep_ComponenteDesconocido;
import excep.data.Excep_ErrorSintaxis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import util.StringTokenizerLiteral;

public class BWQ2SQL implements Serializable
{
	BWQuery pConsulta;
	/**
	 * Keyed by component name as resolved through the query's alias map; each value maps a logical
	 * column name to a physical column name, and a blank physical name renders as NULL.
	 */
	Map pMapColumnas;
	/**
	 * Maps a component name to its physical source name; a null value drops the component from
	 * FROM and renders its columns as NULL.
	 */
	Map pMapOrigenes;

	private int pAlias;
	private Map pAliasMap;

	public BWQ2SQL( BWQuery q, Map columnas, Map origenes )
	{
		pConsulta = q;
		pMapColumnas = columnas;
		pMapOrigenes = origenes;
		pAlias = 0;
		pAliasMap = new HashMap();
	}

	public String sql() throws Exception
	{
			String sql;
	
			// FROM is translated first, so a query whose components all map to null yields ""
			// without checking columns or conditions.
			String from = traducirComponentesFROM( pConsulta.getComponentes() );
			if(from.equals("")){
				sql = "";
			}else{
				sql=" FROM ";
				sql += from;
				
				String aux = "SELECT ";
	
				if( (pConsulta.getAtributos()&BWQuery.DISTINCT) > 0 )
					aux += "DISTINCT ";
	
				// arma el select
				sql = new StringBuffer(aux)
				 .append(traducirColumnasSELECT( pConsulta.getColumnas() ))
				 .append( sql ).toString();
	
				//arma el "where"
				String cond = traducirCondiciones( pConsulta.getCondiciones() );
				sql += cond.equals("") ? "" : " WHERE " + cond;
			}
		
		return sql;
	}

	//--------------------------------------------------------------------------------
	//metodos publicos
	//--------------------------------------------------------------------------------
	public Map getAlias()
	{
		return pAliasMap;
	}

	//--------------------------------------------------------------------------------
	//metodos privados
	//--------------------------------------------------------------------------------
	private String traducirColumnasSELECT(String cols) throws Exception
	{
		String sql = "";
		String compoAlias = "";		
		String columna = "";

		// Columns arrive as a comma list of tokens such as "{E.NAME},{E.*}"; each becomes one
		// aliased column or the full column list of that component.
		StringTokenizer s = new StringTokenizer( cols, "," );
		while( s.hasMoreTokens() )
		{
			String token = s.nextToken();
			
			List lAux = validarToken( token );
			
			if( lAux == null )
				throw new Excep_ErrorSintaxis( token );
			compoAlias = (String)lAux.get(0);
			columna = (String)lAux.get(1);
			
			if( !columna.equals("*") )
			{
				String sAlias = generarAlias();
				sql += obtenerTraduccionColumna( compoAlias, columna ) 
					+ " AS " + sAlias;
				// Records the generated alias against the uppercased alias and column, e.g. C0 ->
				// E.NAME.
				pAliasMap.put( sAlias, new StringBuffer(compoAlias)
					.append(".").append(columna).toString().toUpperCase() );
			}
			else
				sql += traducirColumnasSELECT_ASTERISCO(compoAlias);
					
			if( s.hasMoreTokens() )
				sql += ", ";
		}
		
		return sql;
	}

	private String obtenerComponenteFisico( String compo ) throws Exception
	{
		// A present key with a null value yields the marker "NULL", which callers test for.
		if( !pMapOrigenes.containsKey( compo.toUpperCase() ) )
			throw new Excep_ComponenteDesconocido(compo);
		
		String cf = (String)pMapOrigenes.get( compo );
		if( cf == null )
			cf = "NULL";
		return cf;
	}
	
	private String traducirCondiciones( String conds ) throws Exception
	{
		String tokenTrad;
		String compoAlias = "";
		String columna = "";
		int p;

		conds = conds.trim();
		StringTokenizerLiteral s = new StringTokenizerLiteral( conds, "{", "}" );
		StringBuffer scond = new StringBuffer( s.hasMoreTokens() ? conds : "" );
		while( s.hasMoreTokens() )
		{
			String token = s.nextToken();
			List lAux = validarToken( "{" + token +"}" );
			if( lAux == null )
				throw new Excep_ErrorSintaxis( "{" + token + "}" );

			compoAlias = (String)lAux.get(0);
			columna = (String)lAux.get(1);

			//obtengo la posicion del token, entre sus llaves
			p = scond.toString().indexOf( "{" + token + "}" ) + 1;

			tokenTrad = obtenerTraduccionColumna(compoAlias,columna);
			// p is one past the opening brace, so the range from p-1 to p+length+1 covers both
			// braces; for "{E.ID} = 5", p is 1 and characters 0 to 6 are replaced, giving " E.ID_F
			// = 5" when the translation is E.ID_F.
			scond.replace( p-1, p+token.length()+1, " " + tokenTrad );	
		}
		return scond.toString();
	}

	private String traducirColumnasSELECT_ASTERISCO(String compoAlias ) throws Exception
	{
		String sql = "";
		// Emits every column of the resolved component in its column map's key order, each with a
		// fresh alias.
		String componente = (String)pConsulta.getAliasComponentes().get(compoAlias.toUpperCase());
		Map compoCols = (Map)pMapColumnas.get( componente );
		if( compoCols == null )
			throw new Excep_ComponenteDesconocido(compoAlias);
		Iterator itCols = compoCols.keySet().iterator();
		while( itCols.hasNext() )
		{
			String sAlias = generarAlias();
			String sLogicCol = itCols.next().toString();
			String sColF = (String)compoCols.get( sLogicCol );
			String trad = armarTraduccionColumna(componente, compoAlias, sColF);

			sql +=  trad + " AS " + sAlias;

			if( itCols.hasNext() )
				sql += ", ";
			pAliasMap.put( sAlias, new StringBuffer(compoAlias)
				.append(".")
				.append(sLogicCol).toString().toUpperCase());
		}
		return sql;
	}
	
	private String generarAlias()
	{
		String sAlias = "C" + new Integer(pAlias).toString();
		pAlias++;
		return sAlias;
	}
	
	/**
	 * Replaces each braced component such as "{EMP AS E}", braces included, by its physical name
	 * plus " AS E", or removes it when the source is null. The text is then split on commas and
	 * blank pieces are dropped, so "{A}, {B}" with B null becomes the physical name of A alone.
	 */
	private String traducirComponentesFROM( String compo ) throws Exception
	{
		String tokenTrad;
		String tokCompo = "";
		String tokAlias = "";
		int p;

		//borro los espacios del principio y del final
		compo = compo.trim();
		StringTokenizerLiteral s = new StringTokenizerLiteral( compo, "{", "}" );
		StringBuffer scompo = new StringBuffer( s.hasMoreTokens() ? compo : "" );
		while( s.hasMoreTokens() )
		{
			String token = s.nextToken();
			
			//obtengo la posicion del token
			p = scompo.toString().indexOf( token );
			
			List lAux = obtenerComponenteAlias( token );
			tokCompo = (String)lAux.get(0);
			tokAlias = (String)lAux.get(1);
			
			tokenTrad = obtenerComponenteFisico(tokCompo);
			if( !tokenTrad.equals("NULL") )
			{
				if( tokAlias.length() > 0 )
					tokenTrad += " AS " + tokAlias;

				scompo.replace( p-1, p+token.length()+1, tokenTrad );
			}
			else
			{
				scompo.replace( p-1, p+token.length()+1, "" );				
			}
		}
		// elimino los tokens blancos y las comas de mas
		StringTokenizer rearma = new StringTokenizer( scompo.toString(),"," );
		scompo = new StringBuffer("");
		while( rearma.hasMoreTokens() )
		{
			String t = rearma.nextToken().trim();
			if( t.length() > 0 )
			{
				scompo.append(t);
				scompo.append(",");
			}
		}
		
		scompo.toString().trim();
		// Drops the trailing comma the rebuild loop leaves.
		if( scompo.length() > 0 && scompo.charAt( scompo.length()-1 ) == ',' )
			scompo.deleteCharAt( scompo.length()-1 );
		
		return scompo.toString();
	}
	
	/**
	 * Splits on the first " AS " in any letter case; if there is no alias, or " AS " is at
	 * position 0, the whole token is the name and the alias is empty.
	 */
	private List obtenerComponenteAlias( String token )
	{
		List l = new ArrayList();
		int j = token.toUpperCase().indexOf( " AS " );
		if( j > 0 )
		{
			l.add( token.substring(0,j).trim() );
			l.add( token.substring(j+4).trim() );
		}
		else
		{
			l.add( token );
			l.add("");
		}
		return l;
	}

	private String obtenerTraduccionColumna(String compoAlias, String columna) throws Exception
	{
		String sql = "";
		String componente = (String)pConsulta.getAliasComponentes().get(compoAlias.toUpperCase());
		Map compoCols = (Map)pMapColumnas.get( componente );
		if( compoCols == null )
			throw new Excep_ComponenteDesconocido(compoAlias);
		//busco la columna devolviendo si es que la encuentro
		if( !compoCols.containsKey( columna.toUpperCase() ) )
			throw new Excep_ColumnaDesconocida(columna);
		
		String sColF = (String)compoCols.get( columna );
		sql = armarTraduccionColumna(componente, compoAlias, sColF);
		return sql;
	}
	
	/**
	 * A null source or a blank physical column renders as NULL. Otherwise the column is qualified
	 * by the alias when it differs from the component name, matching the "AS alias" emitted in
	 * FROM, or else by the physical source name.
	 */
	private String armarTraduccionColumna( String compo, String compoAlias, String colF )throws Exception
	{
		String trad = "";
		String compoF = obtenerComponenteFisico( compo );
		if( compoF.equals("NULL") )
			trad = "NULL";
		else if( colF.trim().length() == 0 )
			trad = "NULL";
		else if( !compoAlias.equalsIgnoreCase(compo) )
			trad = new StringBuffer(compoAlias).append(".").append(colF).toString();
		else 
			trad = new StringBuffer(compoF).append(".").append(colF).toString();

		return trad;
	}

	/**
	 * Splits on braces, spaces and dots and accepts exactly two parts: "{E.NAME}" gives [E, NAME]
	 * and "{E.*}" gives [E, *]. "{NAME}" or "{S.E.NAME}" return null, which callers raise as a
	 * syntax error.
	 */
	private List validarToken( String token )
	{
		List l = null;
		StringTokenizer s = 
			new StringTokenizer( token, "{ . }" );

		if( s.countTokens() == 2 )
		{
			l = new ArrayList();
			l.add( s.nextToken() );
			l.add( s.nextToken() );
		}

		return l;
	}
}
