package server;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 *
 * The purpose of this class is to open a registry and bind the server in it.
 * The server uses a rmi port that receives requests from the peer.
 *
 */
public class Server 
{

    private static int RMIPort = 1099;
    private static String host = "localhost";

    public static void main(String[] args) 
    {
        try 
        {
            System.out.println("Starting rmiregistry (port:" + RMIPort + ")");
            startRegistry(RMIPort);
            String registryURL = "rmi://" + host + ":" + RMIPort + "/ChatUB";
            System.out.println("registryURL: " + registryURL);
            ServerImpl serverImpl = new ServerImpl("Server");
            Naming.rebind(registryURL, serverImpl);
            System.out.println("Server ready.");
        } 
        catch (Exception re) 
        {
            System.out.println("Exception in Server: " + re);
        }
    }

    private static void startRegistry(int RMIPortNum) throws RemoteException 
    {
        try 
        {
            Registry registry = LocateRegistry.getRegistry(RMIPortNum);
            registry.list();
        } 
        catch (RemoteException e) 
        {
            LocateRegistry.createRegistry(RMIPortNum);
        }
    }
}
