package torneLio;

import java.io.Serializable;

public class Direccion implements Serializable
{
    String dir;
    int puerto;

    public Direccion(String d, int p)
    {
        dir = d;
        puerto = p;
    }

    public String ip()
    {
        return dir;
    }

    public int port()
    {
        return puerto;
    }

    public boolean equals(Direccion d)
    {
        return (ip().equalsIgnoreCase(d.ip())&&(port()==d.port()));
    }

    public String toString()
    {
        return (dir+":"+puerto);
    }
}
