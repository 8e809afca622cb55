package interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Pingable is a remote interface implemented by peers and servers that checks
 * if the other end is responsive.
 *
 */
public interface Pingable extends Remote {
    void ping() throws RemoteException;
    String getName() throws RemoteException;
}
