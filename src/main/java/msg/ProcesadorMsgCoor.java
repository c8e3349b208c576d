/*
 * Contract for the coordinator side: subscribing PODs and changing subscriptions, activating and
 * deactivating PODs by name, listing domains, their relations, structure and PODs, and answering
 * metadata queries. Every method declared here except getDomainsRelations declares checked
 * exceptions that callers must handle.
 */
package msg;

import bwq.BWMetaQuery;

import comInfo.PODInformation;

import data.Row;

import excep.Excep_DominioDesconocido;
import excep.Excep_ImplementacionDesconocida;
import excep.coor.Excep_ActivacionPOD;
import excep.coor.Excep_CUSInvalido;
import excep.coor.Excep_PODDesconocido;
import excep.coor.Excep_PODNoRegistrado;
import excep.coor.Excep_PODYaRegistrado;
import excep.data.Excep_ErrorSintaxis;

import java.util.Collection;
import java.util.Map;

public interface ProcesadorMsgCoor extends ProcesadorMsg{
    public String suscribirPOD (PODInformation infoPOD) throws Exception, Excep_PODYaRegistrado;
    
    /**
     * Takes the new POD information with a CUS string and declares separate failures for an
     * invalid CUS and an unregistered POD.
     */
    public void modificarSuscripcionPOD (PODInformation newInfoPOD, String CUS) throws Exception, Excep_CUSInvalido, Excep_PODNoRegistrado;

    public void activarPOD( String nombrePOD, Map parameters ) throws Excep_ActivacionPOD, Excep_PODNoRegistrado;

    public void desactivarPOD( String nombrePOD ) throws Excep_ActivacionPOD, Excep_PODNoRegistrado;

    public Collection getDomainNames() throws Exception;
    
    /**
     * Takes a domain, an implementation and a POD name, declaring a distinct exception for each
     * being unknown, plus a syntax error.
     */
    public Row getMetadatosImplementacion ( String dominio , String implementacion , String nombrePOD )
        throws Exception, Excep_ErrorSintaxis, Excep_ImplementacionDesconocida, Excep_PODDesconocido, Excep_DominioDesconocido;
    
    public Collection getDomainsRelations();
    
    public Collection getPODs( String domain ) throws Excep_DominioDesconocido;
    
    public Collection getDomainStructure( String nombreDominio ) throws Excep_DominioDesconocido;
 
    public Collection queryMetadatos( BWMetaQuery query ) throws Exception, Excep_DominioDesconocido;
}
