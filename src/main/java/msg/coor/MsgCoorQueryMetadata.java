/*
 * Answers a metadata query. It takes a BWMetaQuery from the first parameter, asks
 * ProcesadorMsgCoor.queryMetadatos for the domain implementations that match it, and sends them
 * back in a MsgCoorPodByMetadata through the processor's Comunicador. Replies reuse this message's
 * id and swap origin and destination. A missing query gets ERROR_PARAMETROS, an unknown domain
 * gets DOMINIO_DESCONOCIDO, and any other failure gets FALLA_CONSULTA_METADATOS.
 */
package msg.coor;

import bwq.BWMetaQuery;

import torneLio.Comunicador;
import torneLio.Direccion;

import excep.Excep_DominioDesconocido;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

import msg.Mensaje;
import msg.MsgError;
import msg.ProcesadorMsgCoor;
import msg.TablaErrores;

import users.Usuario;

/** Mensaje utilizado para obtener las implementaciones de dominio
 * que cumplen ciertos metadatos.
 * <P>
 * Mantiene los siguientes parámetros:
 * <UL><LI>(0) BWMetaQuery con los metadatos especificados.</UL>
 * La respuesta asociada a este mensaje es un 
 * <code>MsgCoorPodByMetadata</code>  que mantiene la lista de 
 * dominios implementados que cumplen los metadatos recibidos.
 * @see MsgCoorPodByMetadata
 */

public class MsgCoorQueryMetadata extends Mensaje  implements Serializable  {

	   public MsgCoorQueryMetadata(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros) {
		super(id, usuario, origen, destino, parametros);
	 }

	   public void procesarCon(Object procesador) {
			getLogger().log("Processing message 'MsgCoorQueryMetadata'", 3);
			ProcesadorMsgCoor pm = (ProcesadorMsgCoor) procesador;
			Comunicador comu = pm.getComunicador();

			
			BWMetaQuery q;
			
            try{
			    // An empty parameter list or a parameter of another type throws here; like a null
			    // query, it ends in the parameter-error reply and an early return.
			    q = (BWMetaQuery) parametros().get(0);
			    if (q == null) throw new Exception ();
			} catch (Exception ex) {
			    // Notificar error de parametros
			    getLogger().log("Parameter error", 4);
			    ArrayList resultado = new ArrayList();
			    resultado.add(new Integer(TablaErrores.ERROR_PARAMETROS));
			    resultado.add("Must provide parameter: 'Metadata query'");
			    Mensaje m = new MsgError(id(), usuario(), destino(), origen(),  resultado);
			    comu.transmitir(m);
			    return;
			}				
			
			// This is declared after the parameter block because the m declared there is local to
			// its catch.
			Mensaje m ;
			try {
			    getLogger().log("Getting known domain implementation by metadata", 4);
			    Collection c = pm.queryMetadatos(q);
			    ArrayList resultado = new ArrayList();
			    // Each match becomes its own parameter: three matches give parameters 0 to 2, and
			    // no matches give a reply with no parameters rather than an error. A null
			    // collection throws on size() and is reported by the last catch.
			    if (c.size() > 0) resultado.addAll(c); 
			    m = new MsgCoorPodByMetadata(id(), usuario(), destino(), origen(),  resultado);
			} catch (Excep_DominioDesconocido ex) {
			    getLogger().log("Invalid Domain failure", 4);
			    ArrayList resultado = new ArrayList();
			    resultado.add(new Integer(TablaErrores.DOMINIO_DESCONOCIDO));
			    resultado.add(ex.getDominio());
			    m = new MsgError(id(), usuario(), destino(), origen(),  resultado);
			}catch (Exception ex){
			    getLogger().log("Unknown failure", 4);
			    ArrayList resultado = new ArrayList();
			    resultado.add(new Integer(TablaErrores.FALLA_CONSULTA_METADATOS));
			    resultado.add("Unknown failure: "+ex.toString());
			    m = new MsgError(id(), usuario(), destino(), origen(),  resultado);
			}
				
			comu.transmitir(m);					
	 }

	  }
