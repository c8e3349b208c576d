package msg.coor;

import torneLio.Comunicador;
import torneLio.Direccion;

import data.Row;

import excep.Excep_DominioDesconocido;
import excep.Excep_ImplementacionDesconocida;
import excep.coor.Excep_PODDesconocido;
import excep.data.Excep_ErrorSintaxis;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;

import msg.Mensaje;
import msg.MsgError;
import msg.ProcesadorMsgCoor;
import msg.TablaErrores;

import users.Usuario;

/** Mensaje utilizado para obtener los Metadatos de una implementación
 * de un dominio específico.
 * <P>
 * Mensaje enviado para obtener los metadatos asociados 
 * a un dominio específico a un coordinador indicado. 
 * Mantiene los siguientes parámetros:
 * <UL><LI>(0) Nombre del dominio al cual se desea obtener 
 * sus correspondientes metadatos. 
 * <LI>(1) Nombre del POD en el cual se implementa el dominio. 
 * <LI>(2) Nombre de la implementación. 
 * </UL>
 * La respuesta asociada a este mensaje es un <code>MsgCoorMetadataRow</code>  
 * que mantiene los metadatos obtenidos desde el COOR. 
 * @see MsgCoorMetadataRow
 */

public class MsgCoorGetMetadata extends Mensaje implements Serializable {

    public MsgCoorGetMetadata(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros) {
	super(id, usuario, origen, destino, parametros);
    }

    /**
     * Validates domain, POD and implementation names, fetches the metadata row and answers with a
     * MsgCoorMetadataRow or a MsgError.
     */
    public void procesarCon(Object procesador) {
    	String  dom, pod, impl;
	Mensaje m;

	getLogger().log("Processing message 'MsgCoorGetMetadata'", 3);
	ProcesadorMsgCoor pm = (ProcesadorMsgCoor) procesador;
	Comunicador comu = pm.getComunicador();

	// All three values are trimmed Strings; a null, non-String or missing one throws at the cast
	// or trim() and is answered with 220.
	try {
	    dom = ((String) parametros().get(0)).trim();
	    if (dom == null) throw new Exception ();
	    pod = ((String) parametros().get(1)).trim();
	    if (pod == null) throw new Exception ();
	    impl = ((String) parametros().get(2)).trim();
	    if (impl == null) throw new Exception ();
	} catch (Exception ex) {
	    // Notificar error de parámetros
	    getLogger().log("Parameter error", 4);
	    ArrayList resultado = new ArrayList();
	    resultado.add(new Integer(TablaErrores.ERROR_PARAMETROS));
	    resultado.add("Must provide parameters: 'Domain name', 'POD name', 'Domain implementation name'");
	    m = new MsgError(id(), usuario(), destino(), origen(),  resultado);
	    comu.transmitir(m);
	    return;
	}			

	try {
		// There is no separator between the prefix and the POD name: POD "p1", domain "d",
		// implementation "i" log as "...implementationp1:d:i".
		getLogger().log(String.valueOf(new StringBuffer("Getting metadata for domain implementation")
				.append(pod)
				.append(":")
				.append(dom)
				.append(":").append(impl)),4);		
		Row row = pm.getMetadatosImplementacion(dom, impl, pod);
		ArrayList resultado = new ArrayList();
		// The row is sent as the single parameter 0 of the reply.
		resultado.add(row);
		m = new MsgCoorMetadataRow(id(), usuario(), destino(), origen(),  resultado);
	} catch (Excep_DominioDesconocido ex) {
	    getLogger().log("Invalid Domain failure", 4);
	    ArrayList resultado = new ArrayList();
	    resultado.add(new Integer(TablaErrores.DOMINIO_DESCONOCIDO));
	    resultado.add(ex.getDominio());
	    m = new MsgError(id(), usuario(), destino(), origen(),  resultado);
	} catch (Excep_PODDesconocido ex) {
	    getLogger().log("Invalid POD failure", 4);
	    ArrayList resultado = new ArrayList();
	    resultado.add(new Integer(TablaErrores.POD_DESCONOCIDO));
	    resultado.add(ex.getNombrePOD());
	    m = new MsgError(id(), usuario(), destino(), origen(),  resultado);					
	} catch (Excep_ImplementacionDesconocida ex) {
	    // Unknown implementations log the same "Invalid POD failure" text as unknown PODs; only
	    // the reply code 460 tells them apart.
	    getLogger().log("Invalid POD failure", 4);
	    ArrayList resultado = new ArrayList();
	    resultado.add(new Integer(TablaErrores.IMPLEMENTACION_DESCONOCIDA));
	    resultado.add(ex.getImplementacion());
	    m = new MsgError(id(), usuario(), destino(), origen(),  resultado);					
	} catch(Excep_ErrorSintaxis ex) {
			getLogger().log("Sintax error", 4);
			ArrayList resultado = new ArrayList();
			resultado.add(new Integer(TablaErrores.ERROR_SINTAXIS));
			resultado.add(ex.getDescripcion());
			m = new MsgError(id(), usuario(), destino(), origen(),  resultado);					
	} catch(Exception ex) {
			// Anything the specific handlers above miss is answered with code 1000 and the
			// exception text.
			getLogger().log("Unknown error", 4);
			ArrayList resultado = new ArrayList();
			resultado.add(new Integer(TablaErrores.INESPERADO));
			resultado.add(ex.toString());
			m = new MsgError(id(), usuario(), destino(), origen(),  resultado);					
	} 
	comu.transmitir(m);			
	
    }

}
