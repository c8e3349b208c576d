package comInfo;

import torneLio.Direccion;

import excep.Excep_GUI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Información general del POD
 */
public class PODInformation extends PODBasicInformation implements Serializable
{
    public static final int POD_INACTIVO = 10;
    public static final int POD_ACTIVO = 20;

    private int cursores;
    private int estadoActual;
    private Map infoImplementaciones;

    public PODInformation (String n, Direccion dirPod, int portUDP, boolean hasSameIP, int cursoresSimultaneos,
                           String contName, String contEMail, String contTel)
    {
        super(n, dirPod, portUDP, hasSameIP, contName, contEMail, contTel);
        cursores = cursoresSimultaneos;
        estadoActual = POD_INACTIVO;

        infoImplementaciones = new HashMap();
    }

    /**
     * Obtiene el número de cursores abiertos por este sistema para atender las implementaciones del POD
     */
    public int maximoCursoresAbiertos()
    {
        return cursores;
    }

    /**
     * Obtiene el estado del POD respecto a la recepción de conexiones
     * @return POD_ACTIVO o POD_INACTIVO
     */
    public int getEstado()
    {
        return estadoActual;
    }

    /**
     * Establece el estado del POD
     */
    public void setEstado(int e)
    {
        estadoActual = e;
    }

    /**
     * Obtiene las implementaciones del POD. En el Mapa devuelto cada elemento almacenado es
     * Map infoImplementacion.get[dominio de aplicación] = [OrigenInforamation a través del
     * nombre de la implementación]
     * @return Map[dominio,Map[imPlementacion,OrigenInformation]]
     */
    public Map getInfoImplementaciones()
    {
        return infoImplementaciones;
    }

    /**
     * Obtiene la información de las implementaciones agrupadas por Dominio
     * @return Map <Dominio (String), Collection<OrigenInformation>>
     */
    public Map getOrigenInfoByDomain()
    {
        Map retorno = new HashMap();
        Iterator it = infoImplementaciones.keySet().iterator();
        while (it.hasNext())
        {
            String dominio = (String)it.next();
            Collection oriInfo = ((Map)(infoImplementaciones.get(dominio))).values();
            retorno.put(dominio, oriInfo);
        }
        return retorno;
    }

    /**
     * Agrega la información de una implementación dentro de esta instancia
     * @param infoOrigen Información del Origen de datos
     */
    public void addInfoImplementacion(OrigenInformation infoOrigen)
    {
        String nombreDom = infoOrigen.dominio().toUpperCase();
        String nombreImpl = infoOrigen.nombre().toUpperCase();

        Map mapa = (Map)(infoImplementaciones.get(nombreDom));
        if(mapa==null)
            mapa = new HashMap();
        mapa.put(nombreImpl, infoOrigen);

        infoImplementaciones.put(nombreDom, mapa);
    }

    /**
     * Cambia el estado de los origenes de datos del POD
     * @param estado OrigenInformation.[ORIGEN_ACTIVO o ORIGEN_INACTIVO]
     * @param implementaciones Implementaciones de las cuales desea asignar el estado. En el mapa
     * implementaciones, el contenido [Dom1 : Collection (Nombre Origen1, Nombre Origen 2,...)]
     * significa que se cambiará el estado de dichos orígenes dentro del dominio Dom1.
     * Si el mapa es null, establece el estado de todos los Orígenes en todos los dominios
     * En caso de error, lanza una Excep_GUI
     */
    public void cambiarEstadoImplementaciones(int estado, Map implementaciones)
                throws Exception
    {
        if (implementaciones==null) //Todos los origenes
        {
            Iterator itDom = infoImplementaciones.keySet().iterator();
            while (itDom.hasNext())
            {
                String nombreDom = itDom.next().toString().toUpperCase();
                Map mapImplementaciones = (Map)(infoImplementaciones.get(nombreDom));

                Iterator itImpl = mapImplementaciones.keySet().iterator();
                while (itImpl.hasNext())
                {
                    String nombreImpl = itImpl.next().toString().toUpperCase();
                    OrigenInformation oriInfo = (OrigenInformation)(mapImplementaciones.get(nombreImpl));
                    oriInfo.estado(estado);
                }
            }
        }
        else //Orígenes especificados
        {
            Iterator itDom = implementaciones.keySet().iterator();
            while (itDom.hasNext())
            {
                Object claveDom = itDom.next();
                String nombreDom = claveDom.toString().toUpperCase();

                Iterator itImpl = ((Collection)(implementaciones.get(claveDom))).iterator();
                while (itImpl.hasNext())
                {
                    String nombreImpl = itImpl.next().toString().toUpperCase();

                    Map mapImplementaciones = (Map)(infoImplementaciones.get(nombreDom));
                    if (mapImplementaciones==null)
                    {
                        throw new Excep_GUI("There aren't available implementations for domain "+nombreDom);
                    }

                    OrigenInformation oriInfo = (OrigenInformation)(mapImplementaciones.get(nombreImpl));
                    if(oriInfo==null)
                    {
                        throw new Excep_GUI("There isn't registered information about the implementation "+
                                            nombreDom+"."+nombreImpl);
                    }

                    oriInfo.estado(estado);
                }
            }
        }
    }

    /**
     * Devuelve la lista de implementaciones disponibles del Dominio
     * @param nombreDom Nombre del Dominio del cual desea obtener las implementaciones
     * activas
     * @return Collection con el nombre de las implementaciones
     */
    public Collection getActiveImplForDomain(String nombreDom)
    {
        Collection c = new ArrayList();
        Map implDom = (Map)(infoImplementaciones.get(nombreDom.toUpperCase()));
        if (implDom == null)
            return c;
        Iterator itMap = implDom.values().iterator();
        while(itMap.hasNext())
        {
            OrigenInformation infoOri = (OrigenInformation)(itMap.next());

            if (infoOri.estado()==OrigenInformation.ORIGEN_ACTIVO)
                c.add(infoOri.nombre().toUpperCase());
        }
        return c;
    }

    public String toString()
    {
        return this.nombre();
    }

    public boolean existeImplementacion(String nombreDom, String nombreImpl)
    {
        try
        {
            Map mapa = (Map)(infoImplementaciones.get(nombreDom.toUpperCase()));
            return mapa.containsKey(nombreImpl.toUpperCase());
        }
        catch(Exception ex)
        {
            return false;
        }
    }
}
