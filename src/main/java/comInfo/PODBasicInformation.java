/*
 * Carries a POD's basic data: its name through the parent class, its network Direccion, a UDP
 * port, a same-IP flag and a contact name, e-mail and telephone. All of it is set once in the
 * constructor and only read afterwards, since no field has a setter.
 */
package comInfo;

import torneLio.Direccion;

import java.io.Serializable;

/**
 * Información primaria acerca del POD
 */
public class PODBasicInformation extends ComponentInformation implements Serializable
{
    private Direccion direccionPOD;
    private int pPortUDP;
    private boolean pSameIP;

    private String pContName;
    private String pContEMail;
    private String pContTelephone;

    /**
     * Stores every argument as given, with no check for null values or for the port's range.
     */
    public PODBasicInformation(String n, Direccion dirPod, int portUDP, boolean sameIP,
                               String contName, String contEMail, String contTel)
    {
        super(n);
        direccionPOD = dirPod;
        pSameIP = sameIP;
        pPortUDP = portUDP;
        pContName = contName;
        pContEMail = contEMail;
        pContTelephone = contTel;
    }

    public Direccion direccion()
    {
        return direccionPOD;
    }

    public boolean hasSameIP()
    {
        return pSameIP;
    }

    public int getPortUDP()
    {
        return pPortUDP;
    }

    public String getContactName()
    {
        return pContName;
    }

    public String getContactEMail()
    {
        return pContEMail;
    }

    public String getContactTelephone()
    {
        return pContTelephone;
    }

}
