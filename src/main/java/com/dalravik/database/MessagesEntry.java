package com.dalravik.database;

/**
 * Holds one message row. shown keeps the stored string "true" or "false", and "" as the date means
 * not yet scheduled.
 */
public class MessagesEntry {
    
    private String messageText;
    private int id;
    private String shown;
    private String dateAvailable;
   
	//constructor
    public MessagesEntry(int id, String messagesText, String messagesShown, String date) {
        this.id = id;
        messageText = messagesText;
        shown = messagesShown;
        
        dateAvailable = date;
    }
    
    //constructor
    public MessagesEntry(String messagesText, String messagesShown, String date) {
        // An id of 0 marks an entry not yet stored; the id column is filled on insert and this
        // value is never written.
        this(0, messagesText, messagesShown, date);
    }
    
    //constructor
    public MessagesEntry(int id, String messagesText, String messagesShown) {
        this(id, messagesText, messagesShown, "");
    }
    
    //constructor
    public MessagesEntry(String messagesText, String messagesShown) {
    	    this(0, messagesText, messagesShown);
    }

    /**
     * getDateAvailable.
     * 
     * @return The date from which the message is available.
     */
    public String getDateAvailable() {
       return dateAvailable;
    }
    
    /**
     * getId.
     * 
     * @return The id of the message.
     */
    public int getId() {
        return id;
    }
    
    /**
     * getMessageText.
     * 
     * @return The text of the message.
     */
    public String getMessageText() {
        return messageText;
    }

    /**
     * getShown.
     * 
     * @return Whether the message has been shown.
     */
    public String getShown() {
        return shown;
    }  
}
