/*
 * Shows one conversation with a single remote peer, with a read-only history above and an input
 * field below. Pressing Enter sends the text to that peer and echoes it locally.
 * addTalkingToPeerMsg appends text received from the peer, and close disposes the frame.
 */
package view;

import interfaces.PeerToPeerInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 *
 * ChatWindow is a view that allows for the peer to send messages to another peer.
 * ChatWindow displays in the bottom of the window where you can write your message.
 *
**/
public class ChatWindow extends JFrame implements ActionListener
{

    private String hostName;
    private String talkingToPeer;
    private JTextArea enteredText = new JTextArea(10, 32);
    private JTextField typedText = new JTextField(32);
    /**
     * Stub of the other peer; notifyMessage gets this side's name so the receiver can find its
     * matching window.
     */
    private PeerToPeerInterface pal;

    public ChatWindow(String hostName, String talkingToPeer, PeerToPeerInterface pal)
    {
        this.hostName = hostName;
        this.talkingToPeer = talkingToPeer;
        enteredText.setEditable(false);
        enteredText.setBackground(Color.LIGHT_GRAY);
        typedText.addActionListener(this);
        Container content = getContentPane();
        content.add(new JScrollPane(enteredText), BorderLayout.CENTER);
        content.add(typedText, BorderLayout.SOUTH);
        setTitle("Me: " + hostName + " talking to: " + talkingToPeer);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        pack();
        typedText.requestFocusInWindow();
        setVisible(true);
        this.pal = pal;
    }

    /**
     * The local echo follows only a successful remote call; on failure the text stays in the
     * field. For hostName "me" and text "hi" the history gains "[me]: hi".
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        String msg = typedText.getText();
        try 
        {
            pal.notifyMessage(hostName, msg);
            String s = "[" + hostName + "]: " + msg;
            // Inserting at the current length appends, and moving the caret to the end keeps the
            // newest line visible in the scroll pane.
            enteredText.insert(s + "\n", enteredText.getText().length());
            enteredText.setCaretPosition(enteredText.getText().length());
            typedText.setText("");
            typedText.requestFocusInWindow();
        }
        catch (RemoteException e1) 
        {
            e1.printStackTrace();
        }
    }
    
    public void addTalkingToPeerMsg(String msg) 
    {
        String s = "[" + talkingToPeer + "]: " + msg;
        enteredText.insert(s + "\n", enteredText.getText().length());
        enteredText.setCaretPosition(enteredText.getText().length());
    }
    
    public void close() 
    {
        dispose();
    }

}
