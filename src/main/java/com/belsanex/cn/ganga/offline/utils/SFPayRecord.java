/*
 * Appends caller-supplied record bytes to one shared upload file in the payment data directory,
 * writing an 8-byte header the first time. The single instance serializes writers within the
 * process through its own monitor.
 */
package com.belsanex.cn.ganga.offline.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SFPayRecord
{
    private static SFPayRecord instance = null;
    
    public static synchronized SFPayRecord instance()
    {
        if ( instance == null )
        {
            instance = new SFPayRecord();
        }
        return instance;
    }
    
    /**
     * Writes the first length bytes of buffer. An empty file first gets a header of two ints,
     * iRecordFileMagic and then 8, and the record follows it; otherwise the pointer moves to the
     * end, so existing records are kept.
     */
    public void add( byte[] buffer, int length ) throws IOException
    {
        synchronized ( this )
        {
            // Mode "rw" creates the file if it is absent, but not a missing parent directory,
            // which makes the constructor throw before the try block.
            RandomAccessFile file = new RandomAccessFile( new File( SFUtils.getApaymentDataPath(),
                    SFResource.UPLOADFILE ),
                    "rw" );
            try
            {
                if ( file.length() == 0 )
                {
                    file.writeInt( SFResource.iRecordFileMagic );
                    file.writeInt( 8 );
                }
                else
                {
                    file.seek( file.length() );
                }
                file.write( buffer, 0, length );
                file.close();
            }
            finally
            {
                file.close();
            }
        }
    }
}
