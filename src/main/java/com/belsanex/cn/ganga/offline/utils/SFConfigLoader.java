/*
 * Chooses which channel class names to use, based on two binary configs: a local resource bundled
 * on the classpath that lists channel entries, and a remote file in the app data directory that
 * holds one id and a type. loadLocalResource parses the local list once and keeps it in a shared
 * field, while loadRemoteResource rereads and reparses the remote file on every call.
 * getDefaultClassName picks a local entry by the carrier of the first ready SIM. getInitClassName
 * and getLogoClassName match the remote id against the local entries and fall back to the default
 * name. All three cache their first non-null answer on the single shared instance, so the configs
 * must be in place before the first call.
 */
package com.belsanex.cn.ganga.offline.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.belsanex.cn.ganga.offline.channel.SFChannelAttributes;
import com.belsanex.cn.ganga.offline.channel.SFRemoteChannelAttributes;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SFConfigLoader
{
    /**
     * Created lazily by instance(); every caller shares this one object and its cached fields.
     */
    private static SFConfigLoader instance = null;
    
    /**
     * 本地通道信息
     */
    public List< SFChannelAttributes > localZYChannelAttributes = null;
    
    /**
     * 远程通道信息
     */
    public SFRemoteChannelAttributes remoteZYChannelAttributes = null;
    
    /**
     * Together with the next two fields, caches the answers of getDefaultClassName,
     * getLogoClassName and getInitClassName; null means not yet computed, and once set a value is
     * never cleared.
     */
    private String defaultClassName = null;
    
    private String logoClassName = null;
    
    private String initClassName = null;
    
    private SFConfigLoader()
    {
    }
    
    /**
     * Maps a PLMN string (MCC followed by MNC) to one SUPPORT_ bit by testing the mobile codes,
     * then unicom, then telecom; a null or unknown code gives SUPPORT_OTHER.
     */
    private int getCMType( String pPLMN )
    {
        if ( isCMCC( pPLMN ) )
        {
            return SFResource.SUPPORT_CHINAMOBILE;
        }
        
        if ( isCMUC( pPLMN ) )
        {
            return SFResource.SUPPORT_CHINAUNICOM;
        }
        
        if ( isCMTC( pPLMN ) )
        {
            return SFResource.SUPPORT_CHINATELECOM;
        }
        
        return SFResource.SUPPORT_OTHER;
    }
    
    /**
     * Only one slot is consulted: slot 0 if it is ready, otherwise slot 1. With no ready SIM the
     * result is SUPPORT_OTHER. For example, a ready slot 0 on 46003 gives SUPPORT_CHINATELECOM
     * whatever slot 1 holds.
     */
    private int getPLMNType( Context pContext )
    {
        int tPlmnType = SFResource.SUPPORT_OTHER;
        if ( SFUtils.getSimState( pContext, 0 ) == TelephonyManager.SIM_STATE_READY )
        {
            tPlmnType = getCMType( SFUtils.getPLMN( pContext, 0 ) );
        }
        else if ( SFUtils.getSimState( pContext, 1 ) == TelephonyManager.SIM_STATE_READY )
        {
            tPlmnType = getCMType( SFUtils.getPLMN( pContext, 1 ) );
        }
        return tPlmnType;
    }
    
    /**
     * Not synchronized; the first call creates the instance and later calls return it.
     */
    public static SFConfigLoader instance()
    {
        if ( instance == null )
        {
            instance = new SFConfigLoader();
        }
        return instance;
    }
    
    /**
     * Each of the three PLMN tests rejects null first, so a null PLMN falls through to
     * SUPPORT_OTHER in getCMType.
     */
    private boolean isCMCC( String pPLMN )
    {
        return pPLMN != null
                && ( pPLMN.equals( "46000" ) || pPLMN.equals( "46002" ) || pPLMN.equals( "46007" ) || pPLMN
                        .equals( "46020" ) );
    }
    
    private boolean isCMTC( String pPLMN )
    {
        return ( pPLMN != null && ( pPLMN.equals( "46003" ) || pPLMN.equals( "46005" ) ) );
    }
    
    private boolean isCMUC( String pPLMN )
    {
        return ( pPLMN != null && ( pPLMN.equals( "46001" ) || pPLMN.equals( "46006" ) ) );
    }
    
    /**
     * After decodeXorVB1 with argument 7, expects a 32-bit magic equal to SFResource.ZY_MAGIC and
     * a 16-bit entry count. Each entry then holds a className and a channel, each with a 2-byte
     * length prefix, followed by a 64-bit id, 16-bit index and support values, and a 32-bit
     * version.
     */
    private boolean loadLocalConfig( byte[] pBytes )
    {
        try
        {
            // The list is assigned before decoding, so after a bad magic or a read error it stays
            // non-null, either empty or partly filled, and loadLocalResource then returns true on
            // later calls without rereading.
            localZYChannelAttributes = new ArrayList< SFChannelAttributes >();
            pBytes = ByteArrayHelper.decodeXorVB1( pBytes, 7 );
            PacketReader tConfigReader = new PacketReader( pBytes );
            
            int tMagic = tConfigReader.readI32();
            if ( tMagic != SFResource.ZY_MAGIC )
            {
                return false;
            }
            // A negative count skips the loop, leaving an empty list, and the method still returns
            // true.
            int tSize = tConfigReader.readI16();
            for ( int i = 0; i < tSize; ++i )
            {
                SFChannelAttributes tAttributes = new SFChannelAttributes();
                tAttributes.className = tConfigReader.readUTF8AsStringWithLength( 2 );
                tAttributes.channel = tConfigReader.readUTF8AsStringWithLength( 2 );
                tAttributes.id = tConfigReader.readI64();
                tAttributes.index = tConfigReader.readU16();
                tAttributes.support = tConfigReader.readU16();
                tAttributes.version = tConfigReader.readI32();
                localZYChannelAttributes.add( tAttributes );
            }
        }
        catch ( Throwable pThrowable )
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Remote layout after the same decoding: the magic, a 64-bit id, then a one-byte type read as
     * signed.
     */
    private boolean loadRemoteConfig( byte[] pBytes )
    {
        try
        {
            // A fresh object replaces the old one before parsing, so after a failed parse the
            // field holds default or partial values; the getters read it only when the load
            // returned true.
            remoteZYChannelAttributes = new SFRemoteChannelAttributes();
            pBytes = ByteArrayHelper.decodeXorVB1( pBytes, 7 );
            PacketReader tConfigReader = new PacketReader( pBytes );
            
            int tMagic = tConfigReader.readI32();
            if ( tMagic != SFResource.ZY_MAGIC )
            {
                return false;
            }
            remoteZYChannelAttributes.id = tConfigReader.readI64();
            remoteZYChannelAttributes.type = tConfigReader.readI8();
        }
        catch ( Throwable pThrowable )
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * 根据Attribute的className 获取Channel名字
     * 
     * @param pClassName
     * @return
     */
    public String getChannelName( String pClassName )
    {
        // Returned when the list is not loaded or no entry matches; this method never loads the
        // list itself.
        String sReturn = new String( new byte[]
        { 83, 78, 79, 87, 70, 73, 83, 72 } );
        
        if ( localZYChannelAttributes == null )
        {
            return sReturn;
        }
        
        for ( SFChannelAttributes sAttributes : localZYChannelAttributes )
        {
            // The first case-insensitive match wins, so for duplicate class names the earlier
            // entry's channel is returned.
            if ( sAttributes.className.equalsIgnoreCase( pClassName ) )
            {
                sReturn = sAttributes.channel;
                break;
            }
        }
        
        return sReturn;
    }
    
    /**
     * 返回缺省ClassName
     * 
     * @param pContext
     * @return
     */
    public String getDefaultClassName( Context pContext )
    {
        // Returns the cached name even if either config has changed since it was computed.
        if ( defaultClassName != null )
        {
            return defaultClassName;
        }
        // Any exception from loading or selecting is swallowed and treated as no selection, which
        // leads to the Builder fallback below.
        try
        {
            if ( loadLocalResource( pContext ) )
            {
                // May sort localZYChannelAttributes in place by index, which changes the order
                // that later searches in this class see; only the className of the returned clone
                // is kept.
                SFChannelAttributes tAttribute = selectOptimalChannel( pContext, localZYChannelAttributes );
                if ( tAttribute != null )
                {
                    defaultClassName = tAttribute.className;
                }
            }
        }
        catch ( Throwable pThrowable )
        {
        }
        
        if ( defaultClassName == null )
        {
            // Used when there is no local list or no selectable entry.
            defaultClassName = Builder.getSafeClassName( pContext );
        }
        
        return defaultClassName;
    }
    
    /**
     * 返回InitClassName
     * 
     * @param pContext
     * @return
     */
    public String getInitClassName( Context pContext )
    {
        if ( initClassName != null )
        {
            return initClassName;
        }
        
        // Called first so that the local list is loaded before it is searched below.
        String tDefaultClassName = getDefaultClassName( pContext );
        
        // If the remote file is missing or invalid, the default name is cached as the init name,
        // and later calls return it without reading the remote file again.
        boolean tResult = loadRemoteResource( pContext );
        if ( tResult && localZYChannelAttributes != null )
        {
            // Each call re-parses the id from the hex text of ID_BELSANEX before comparing.
            if ( remoteZYChannelAttributes.id != StringHelper.parseHexToLong( new String( SFResource.ID_BELSANEX ) ) )
            {
                // A remote id other than the ID_BELSANEX value is looked up by exact id. For
                // example, remote id 5 with local ids 3 and 5 selects the second entry; no match
                // leaves the name null, so the default is used.
                for ( SFChannelAttributes sAttributes : localZYChannelAttributes )
                {
                    if ( remoteZYChannelAttributes.id == sAttributes.id )
                    {
                        initClassName = sAttributes.className;
                        break;
                    }
                }
            }
            else
            {
                // The ID_BELSANEX id maps straight to the adapter class, whatever the local
                // entries hold.
                initClassName = SFChannelAdapterAHelper.class.getCanonicalName();
            }
        }
        
        if ( initClassName == null )
        {
            initClassName = tDefaultClassName;
        }
        
        return initClassName;
    }
    
    /******************************************************************************
     * 
     * 返回LogoClassName
     * 
     * @param pContext
     * @return
     *****************************************************************************/
    public String getLogoClassName( Context pContext )
    {
        
        if ( logoClassName != null )
        {
            return logoClassName;
        }
        
        String tDefaultClassName = getDefaultClassName( pContext );
        
        boolean tResult = loadRemoteResource( pContext );
        if ( tResult )
        {
            // Only remote type 1 selects a logo class; any other type, or a missing local list,
            // falls back to the default name.
            if ( remoteZYChannelAttributes.type == 1 )
            {
                if ( localZYChannelAttributes != null )
                {
                    for ( SFChannelAttributes tAttributes : localZYChannelAttributes )
                    {
                        if ( remoteZYChannelAttributes.id == tAttributes.id )
                        {
                            logoClassName = tAttributes.className;
                            break;
                        }
                    }
                    
                    // Unlike in getInitClassName, a local entry whose id equals the ID_BELSANEX
                    // value wins here, and the adapter class is used only when no entry matched.
                    // getName is used here where getInitClassName uses getCanonicalName; the two
                    // agree for a top-level class.
                    if ( logoClassName == null && remoteZYChannelAttributes.id == StringHelper.parseHexToLong( new String( SFResource.ID_BELSANEX ) ) )
                    {
                        logoClassName = SFChannelAdapterAHelper.class.getName();
                    }
                }
                
            }
        }
        
        if ( logoClassName == null )
        {
            logoClassName = tDefaultClassName;
        }
        
        return logoClassName;
    }
    
    /**
     * Returns the version of the first case-insensitive className match, or 1 when the list is not
     * loaded or nothing matches.
     */
    public int getVersion( String pClassName )
    {
        if ( localZYChannelAttributes == null )
        {
            return 1;
        }
        
        for ( SFChannelAttributes sAttributes : localZYChannelAttributes )
        {
            if ( sAttributes.className.equalsIgnoreCase( pClassName ) )
            {
                return sAttributes.version;
            }
        }
        
        return 1;
    }
    
    /**
     * 判断是否使用Ahelper
     * 
     * @return
     */
    public boolean isUserAhelper( Context pContext )
    {
        // The initial true is overwritten by the load result before it is used.
        boolean tResult = true;
        
        try
        {
            tResult = loadRemoteResource( pContext );
            if ( tResult )
            {
                if ( localZYChannelAttributes == null )
                {
                    return false;
                }
                
                // The loop body ignores the entry, so the result is true exactly when the remote
                // load succeeds, the local list has at least one entry, and the remote id equals
                // the ID_BELSANEX value; an empty list gives false.
                for ( SFChannelAttributes sAttributes : localZYChannelAttributes )
                {
                    if ( remoteZYChannelAttributes.id == StringHelper
                            .parseHexToLong( new String( SFResource.ID_BELSANEX ) ) )
                    {
                        return true;
                    }
                }
            }
        }
        catch ( Throwable pThrowable )
        {
        }
        
        return false;
    }
    
    /**
     * Loads once from the classpath path formed by BASE_DIR_ASSERT followed by
     * ZY_COMMON_LOCAL_CONFIG; a non-null list short-circuits to true.
     */
    public boolean loadLocalResource( Context pContext )
    {
        if ( localZYChannelAttributes != null )
        {
            return true;
        }
        
        boolean tResult = false;
        InputStream sAssertsInputStream = null;
        try
        {
            sAssertsInputStream = SFResource.class.getResourceAsStream( new String( SFResource.BASE_DIR_ASSERT )
                    + new String( SFResource.ZY_COMMON_LOCAL_CONFIG ) );
            // A missing resource returns false and leaves the list null, so the next call tries
            // again.
            if ( sAssertsInputStream != null )
            {
                PacketWriter sPacket = new PacketWriter();
                byte sBuf[] = new byte[2048];
                int sLen = -1;
                // Copies the stream in 2048-byte chunks until read returns -1; a return of 0
                // simply loops again.
                while ( true )
                {
                    sLen = sAssertsInputStream.read( sBuf, 0, sBuf.length );
                    if ( sLen < 0 )
                    {
                        break;
                    }
                    sPacket.write( sBuf, 0, sLen );
                }
                byte[] sByte = sPacket.toByteArray();
                
                tResult = loadLocalConfig( sByte );
            }
        }
        catch ( Throwable pThrowable )
        {
            tResult = false;
        }
        finally
        {
            if ( sAssertsInputStream != null )
            {
                try
                {
                    sAssertsInputStream.close();
                }
                catch ( Throwable pThrowable2 )
                {
                    
                }
            }
        }
        return tResult;
    }
    
    /**
     * Reads ZY_COMMON_REMOTE_CONFIG under SFUtils.getAppDataPath() on every call, with no caching;
     * a missing file returns false and keeps the previous remoteZYChannelAttributes.
     */
    public boolean loadRemoteResource( Context pContext )
    {
        boolean tResult = false;
        
        FileInputStream fis = null;
        try
        {
            
            File inFile = new File( SFUtils.getAppDataPath(), new String( SFResource.ZY_COMMON_REMOTE_CONFIG ) );
            if ( !inFile.exists() )
            {
                return false;
            }
            fis = new FileInputStream( inFile );
            // The buffer is sized from the file length cast to int and filled by a single read
            // call.
            byte[] buffer = new byte[(int)inFile.length()];
            fis.read( buffer );
            
            tResult = loadRemoteConfig( buffer );
        }
        catch ( Throwable pThrowable )
        {
            tResult = false;
        }
        finally
        {
            if ( fis != null )
            {
                try
                {
                    fis.close();
                }
                catch ( Throwable pThrowable2 )
                {
                    
                }
            }
        }
        
        return tResult;
    }
    
    /**
     * Builds an entry whose only field set is className, taken from Builder.getSafeClassName.
     */
    public SFChannelAttributes loaderSafeAttribute( Context pContext )
    {
        SFChannelAttributes tAttributes = new SFChannelAttributes();
        tAttributes.className = Builder.getSafeClassName( pContext );
        return tAttributes;
    }
    
    /**
     * Returns a clone of the chosen entry, so callers never hold a list element; a null or empty
     * list gives null.
     */
    public SFChannelAttributes selectOptimalChannel( Context pContext, List< SFChannelAttributes > pList )
    {
        if ( pList == null || pList.size() == 0 )
        {
            return null;
        }
        else if ( pList.size() > 1 )
        {
            sort( pList );
        }
        else if ( pList.size() == 1 )
        {
            return pList.get( 0 ).clone();
        }
        
        int tPlmnType = getPLMNType( pContext );
        
        SFChannelAttributes tOptimalAttributes = null;
        // Takes the lowest-index entry whose support mask includes the carrier bit. Example:
        // {index 2, support 0x1} and {index 1, support 0x6}. A 46001 SIM gives 0x2, and 0x6 & 0x2
        // = 2 picks index 1. A 46000 SIM gives 0x1, index 1 fails (0x6 & 0x1 = 0) and index 2
        // wins. With no ready SIM (0x8), neither matches.
        for ( SFChannelAttributes tAttributes : pList )
        {
            if ( ( tAttributes.support & tPlmnType ) != 0 )
            {
                tOptimalAttributes = tAttributes.clone();
                break;
            }
        }
        
        // With no match, falls back to the lowest-index entry, which comes first after the sort.
        if ( tOptimalAttributes == null )
        {
            tOptimalAttributes = pList.get( 0 ).clone();
        }
        
        return tOptimalAttributes;
    }
    
    /**
     * Sorts by ascending index. Collections.sort is stable, so equal indexes keep their file
     * order, and for indexes within the 16-bit range the subtraction cannot overflow an int.
     */
    public void sort( List< SFChannelAttributes > pList )
    {
        Collections.sort( pList, new Comparator< SFChannelAttributes >()
        {
            @Override
            public int compare( SFChannelAttributes l, SFChannelAttributes r )
            {
                return l.index - r.index;
            }
        } );
    }
}
