/*
 * Keeps the registry of connected peers, keyed by nickname, each holding the peer's
 * server-callback stub and peer-to-peer stub. Registering or unregistering changes the map and
 * then notifies every peer still in it, each on its own thread, so that peers refetch the names
 * through getPeers. Peers find each other through getPeer, which hands out the peer-to-peer stub,
 * and messages then travel directly between peers without passing through the server.
 */
package server;

import interfaces.PeerToPeerInterface;
import interfaces.PeerToServerInterface;
import interfaces.Pingable;
import interfaces.ServerToPeerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * ServerImpl implements PeerToServerInterface and allows for the communication between
 * server and peer. The purpose of this class is to allow the users for registering 
 * and unregistering a peer with the server. Its functionalities include finding peers
 * and notifying every registered peer to update all available connections.
 * 
 */
public class ServerImpl extends UnicastRemoteObject implements PeerToServerInterface 
{

    private String name;
    /**
     * Each list holds two stubs in a fixed order: index 0 is the ServerToPeerInterface and index 1
     * the PeerToPeerInterface; the callbacks and getPeer cast by these positions.
     */
    private ConcurrentHashMap<String, ArrayList<Pingable>> peers;

    protected ServerImpl(String name) throws RemoteException 
    {
        this.name = name;
        this.peers = new ConcurrentHashMap<>();
    }

    @Override
    public synchronized boolean register(final String name, ServerToPeerInterface serverToPeerInterface, PeerToPeerInterface peerToPeerInterface) throws RemoteException 
    {
        // A duplicate nickname is refused and the existing entry is kept. The put comes before the
        // callbacks, so the new peer is notified along with the others.
        if (!peers.containsKey(name)) 
        {
            ArrayList<Pingable> interfaces = new ArrayList<>();
            interfaces.add(serverToPeerInterface);
            interfaces.add(peerToPeerInterface);
            peers.put(name, interfaces);
            doCallbacksConnected(name);
            return true;
        } 
        else 
        {
            System.err.println("Peer was already registered.");
            return false;
        }
    }

    @Override
    public synchronized void unregister(String name, ServerToPeerInterface serverToPeerInterface, PeerToPeerInterface peerToPeerInterface) throws RemoteException
    {
        // Only the name selects the entry; because it is removed first, the departing peer gets no
        // disconnect callback.
        if (peers.containsKey(name)) 
        {
            peers.remove(name);
            doCallbacksDisconnected(name);
        } 
        else 
        {
            System.err.println("Peer isn't registered.");
        }
    }

    public synchronized void doCallbacksConnected(String p) 
    {
        Iterator<Map.Entry<String, ArrayList<Pingable>>> it = peers.entrySet().iterator();
        while (it.hasNext()) 
        {
            Map.Entry<String, ArrayList<Pingable>> pairs = it.next();
            // Each callback runs on its own thread, so a slow or unreachable peer doesn't hold
            // this object's lock during register; a failed call is only printed.
            new Thread(new Runnable() 
            {
                @Override
                public void run() {
                    try {
                        ArrayList<Pingable> interfaces = pairs.getValue();
                        ServerToPeerInterface p2s = (ServerToPeerInterface) interfaces.get(0);
                        p2s.notifyConnected(p);
                    } 
                    catch (RemoteException e) 
                    {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public synchronized void doCallbacksDisconnected(String p) throws RemoteException 
    {
        Iterator<Map.Entry<String, ArrayList<Pingable>>> it = peers.entrySet().iterator();
        while (it.hasNext()) 
        {
            Map.Entry<String, ArrayList<Pingable>> pairs = it.next();
            // Same fan-out as doCallbacksConnected, reaching only the peers left after the
            // removal.
            new Thread(new Runnable() 
            {
                @Override
                public void run() 
                {
                    try 
                    {
                        ArrayList<Pingable> interfaces = pairs.getValue();
                        ServerToPeerInterface p2s = (ServerToPeerInterface) interfaces.get(0);
                        p2s.notifyDisconnected(p);
                    }
                    catch (RemoteException e) 
                    {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void ping() throws RemoteException 
    {
    }

    @Override
    public String getName() throws RemoteException 
    {
        return name;
    }

    @Override
    public ArrayList<String> getPeers() throws RemoteException 
    {
        // Returns a fresh list of the current names in the map's iteration order.
        return new ArrayList<>(peers.keySet());
    }
    
    @Override
    public PeerToPeerInterface getPeer(String peer) throws RemoteException 
    {
        // An unknown name yields null rather than an exception.
        if (peers.containsKey(peer)) 
        {
            return (PeerToPeerInterface) peers.get(peer).get(1);
        } 
        else 
        {
            return null;
        }
    }

}
