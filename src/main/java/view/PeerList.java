package view;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 *
 * PeerList is a view that displays all the other peers that are connected to the server.
 * In this view, peers are able to "connect" between themselves. Connecting between peers
 * opens a shared chat with the selected peer.
 *
**/
public class PeerList extends JFrame 
{

    // components of the frame
    private JPanel topPanel; //Panel to hold components
    private JList<String> listbox; //List component
    private DefaultListModel<String> model;
    private JButton okButton; //button component

    public PeerList(String name) 
    {
        super();

        //set title of frame
        setTitle("Welcome, " + name);
        setSize(300, 150);
        setBackground(Color.gray);

        // make top panel which fills whole window
        this.topPanel = new JPanel();
        this.topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

        // make panels for list and button
        JPanel listPanel = new JPanel();
        JPanel buttonPanel = new JPanel();

        //add panel to frame instead of directly adding list
        getContentPane().add(topPanel);

        //make list box
        listbox = new JList<>();
        model = new DefaultListModel<>();
        listbox.setModel(model);
        listPanel.add(listbox, new BoxLayout(topPanel, BoxLayout.X_AXIS));

        //make button
        okButton = new JButton("Create conversation");
        buttonPanel.add(okButton, new BoxLayout(topPanel, BoxLayout.X_AXIS));

        //add list and button to top panel
        topPanel.add(listPanel);
        topPanel.add(buttonPanel);

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    
    public boolean isEmpty() 
    {
        return model.isEmpty();
    }

    public void addElement(String element) 
    {
        model.addElement(element);
    }

    public void clear() 
    {
        model.clear();
        listbox.setModel(model);
    }

    public void setOkButtonListener(ActionListener listener) 
    {
        okButton.addActionListener(listener);
    }

    public String getSelected() 
    {
        return listbox.getSelectedValue();
    }

}
