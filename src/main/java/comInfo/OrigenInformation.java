package comInfo;

import data.Metadata;

import java.io.Serializable;

/**
 * Información acerca de un Origen de datos
 */
public class OrigenInformation extends ComponentInformation implements Serializable
{
    public static final int ORIGEN_ACTIVO = 10;
    public static final int ORIGEN_INACTIVO = 20;

    private int estadoActual;
    private Metadata metadatosOrigen;
    private String dominioOrigen;

    /**
     * @param n Nombre del Origen de datos
     * @param dominio Dominio de aplicación dentro del cual contiene esta implementación
     */
    public OrigenInformation(String n, String dominio)
    {
        super(n);
        estadoActual = ORIGEN_INACTIVO;

        dominioOrigen = dominio;
    }

    /**
     * Devuelve el estado del Origen
     */
    public int estado()
    {
        return estadoActual;
    }

    /**
     * Cambia el estado de la implementación
     * @param e Uno de los dos estados posibles ORIGEN_ACTIVO o ORIGEN_INACTIVO
     */
    public void estado(int e)
    {
        estadoActual = e;
    }

    /**
     * Asigna los metadatos de la implementación
     * @param m Metadatos
     */
    public void metadatos(Metadata m)
    {
        metadatosOrigen = m;
    }

    /**
     * Devuelve los metadatos de la implementación
     * @return Metadata Metadatos de la implementación
     */
    public Metadata metadatos()
    {
        return metadatosOrigen;
    }

    /**
     * Devuelve el nombre del dominio de aplicación dentro del cual contiene esta implementación
     * @return Nombre del dominio
     */
    public String dominio()
    {
        return dominioOrigen;
    }
}
