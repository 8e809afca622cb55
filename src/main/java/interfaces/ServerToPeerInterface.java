package interfaces;

import java.rmi.RemoteException;

/**
 * ServerToPeerInterface is a remote interface that allows the Server to notify
 * Peers of any changes in network, peer disconnection, or connection.
 *
 */
public interface ServerToPeerInterface extends Pingable {
    void notifyConnected(String peerConnected) throws RemoteException;
    
    void notifyDisconnected(String peerDisconnected) throws RemoteException;
}
