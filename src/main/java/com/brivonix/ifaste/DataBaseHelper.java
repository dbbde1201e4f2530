package com.brivonix.ifaste;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("unused")
public class DataBaseHelper extends SQLiteOpenHelper {
     
    //The Android's default system path of your application database.
    private static String DB_PATH = "";
    private static String DB_NAME = "db10ny.sqlite3";
     
    private SQLiteDatabase myDataBase; 
    
    private boolean upgraded = false;
     
    private final Context myContext;
     
    private final String MY_DATABASE_TABLE = "salahtider";
    
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBaseHelper(Context context) {
         
        super(context, DB_NAME, null, 2);
        this.myContext = context;
    	File dbfile = this.myContext.getDatabasePath(DB_NAME);
        this.DB_PATH = dbfile.getAbsolutePath();
    }	
   
    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
	public void createDataBase() throws IOException {
 
    	boolean dbExist = checkDataBase();
 
    	if(dbExist){
    		// An older copy is upgraded on this open: onUpgrade only marks it, and the asset is
    		// copied over it once the helper has closed the file.
    		this.getReadableDatabase();
    		this.close();
    		if(upgraded) copyDataBase();
    	}else{
 
    		//By calling this method and empty database will be created into the default system path
               //of your application so we are gonna be able to overwrite that database with our database.
        	this.getReadableDatabase();
        	this.close();
        	try {
    			copyDataBase();
    		} catch (IOException e) {
        		throw new RuntimeException(e);
        	}
    	}
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
 
    	try{
    		File f = new File(DB_PATH);
            if (!f.exists()) {
                return false;
            }
            return true;
    	}catch(SQLiteException e){
    		
    		System.out.println("Database doesn't exist");
 
    	}
        return false;
        
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDataBase() throws IOException{
 
    	//Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
 
    	//Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(DB_PATH);
 
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer))>0){
        	myOutput.write(buffer, 0, length);
        }
 
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
 
    public void openDataBase() throws SQLException {
    	//Open the database
    	myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
 
    }
 
   @Override
public synchronized void close() {
	   
	   if (myDataBase != null) {
		   myDataBase.close();
	   }
	   
	   super.close();
		   
 
   }
 
       @Override
	public void onCreate(SQLiteDatabase db) {
 
       }
       
       @Override
       public void onOpen(SQLiteDatabase sqLiteDatabase){
           super.onOpen(sqLiteDatabase);
           sqLiteDatabase.disableWriteAheadLogging();
       }
 
       @Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	        if(newVersion > oldVersion) upgraded = true;
        }
       
       /*** Hentere */
       
       public String getMY_DATABASE_TABLE() {
   		return MY_DATABASE_TABLE;
   	}
       
       
 
}
