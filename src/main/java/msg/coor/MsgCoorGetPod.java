package msg.coor;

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

/**
 * Mensaje enviado para obtener los POD que implementan 
 * a un dominio a un coordinador remoto especificado. 
 * Mantiene los siguientes parámetros:
 * <UL><LI>(0) Nombre del dominio al cual se desea obtener el POD.</UL>
 *
 * @see MsgCoorPod
 */
@SuppressWarnings("serial")
public class MsgCoorGetPod extends Mensaje implements Serializable{

    public MsgCoorGetPod(String id, 
				  Usuario usuario, 
				  Direccion origen, 
				  Direccion destino, 
				  AbstractList parametros) {
	super(id, usuario, origen, destino, parametros);
    }
    
    /**
     * Validates the domain name and answers with a MsgCoorPod listing the PODs found, or a
     * MsgError.
     */
    public void procesarCon(Object procesador) {

    	String dom;	
	Mensaje m;

	getLogger().log("Processing message 'MsgCoorGetPod'", 3);
	ProcesadorMsgCoor pm = (ProcesadorMsgCoor) procesador;
	Comunicador comu = pm.getComunicador();

	try {
	    // A null or non-String parameter throws at the cast or trim() and is answered with 220.
	    dom = ((String) parametros().get(0)).trim();
	    if (dom == null) throw new Exception ();
	} catch (Exception ex) {
	    // Notificar error de parámetros
	    getLogger().log("Parameter error", 4);
	    ArrayList resultado = new ArrayList();
	    resultado.add(new Integer(TablaErrores.ERROR_PARAMETROS));
	    resultado.add("Must provide parameter: 'Domain name'");
	    m = new MsgError(id(), usuario(), destino(), origen(),  resultado);
	    comu.transmitir(m);
	    return;
	}			

	try {
	    getLogger().log("Getting known DSPs for domain "+dom, 4);
	    Collection c = pm.getPODs(dom);
	    ArrayList resultado = new ArrayList();
	   //solo agrego algo si hubo resultado
	    if (c.size() > 0) resultado.addAll(c); 
	    // Each POD found is a separate parameter, 0 to n; with none found the reply has no
	    // parameters at all.
	    m = new MsgCoorPod(id(), usuario(), destino(), origen(),  resultado);
	} catch (Excep_DominioDesconocido ex) {
	    getLogger().log("Invalid Domain failure", 4);
	    ArrayList resultado = new ArrayList();
	    resultado.add(new Integer(TablaErrores.DOMINIO_DESCONOCIDO));
	    resultado.add(ex.getDominio());
	    m = new MsgError(id(), usuario(), destino(), origen(),  resultado);
	}
	comu.transmitir(m);			
    }
}
