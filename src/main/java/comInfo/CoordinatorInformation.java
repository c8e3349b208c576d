/*
 * Holds what is known about a coordinator: its name through the parent class, its Direccion, a UDP
 * port, a same-IP flag and a state that starts as COORDINADOR_INACTIVO. After construction only
 * the state can change, through estado(int).
 */
package comInfo;

import torneLio.Direccion;

import java.io.Serializable;

/**
 * Información del Coordinador
 */
public class CoordinatorInformation extends ComponentInformation implements Serializable
{
    public static final int COORDINADOR_ACTIVO = 10;
    public static final int COORDINADOR_INACTIVO = 20;

    private Direccion direccionCoord;
    private int pPortUDP;
    private boolean pSameIP;
    private int estadoCoord;

    /**
     * Shorter form that sets the same-IP flag to true and the UDP port to 0.
     */
    public CoordinatorInformation(String n, Direccion d)
    {
        super(n);
        direccionCoord = d;
        estadoCoord = COORDINADOR_INACTIVO;
        pSameIP = true;
        pPortUDP = 0;
    }

    public CoordinatorInformation(String n, Direccion d, int portUDP, boolean sameIP)
    {
        super(n);
        direccionCoord = d;
        pSameIP = sameIP;
        estadoCoord = COORDINADOR_INACTIVO;
        pPortUDP = portUDP;
    }

    public Direccion direccion()
    {
        return direccionCoord;
    }

    public int estado()
    {
        return estadoCoord;
    }

    /**
     * Stores any int as given, without checking it against the two state constants.
     */
    public void estado(int e)
    {
        estadoCoord = e;
    }

    public int portUDP()
    {
        return pPortUDP;
    }

    public boolean hasSameIP()
    {
        return pSameIP;
    }
}
