package com.zalvenex;

/**
 * Label identifiers, one int per user-visible text, with the text given in the trailing comment.
 * These are static final ints with constant initialisers, so every class that reads them gets the
 * value copied in at compile time. Changing a value therefore means recompiling all users.
 */
public final class ConstantLabels {
    /**
     * Values run from 0 to 139 with no gaps or repeats. A new label takes the next free number,
     * 140, and an existing number should not be given to different text.
     */
    public static final int OK=0;//OK
    public static final int CANCEL=1;///Cancel
    public static final int QUIT=2;///Quit
    public static final int MORE=3;///More
    public static final int ERROR=4;///Ok
    /**
     * A \n in the label text marks a line break inside the displayed message.
     */
    public static final int KEYSNJOYSTICKTOMOVEMAPN13TOZOOMOUTIN=5;//Use the keys or the joystick to move the map\n1-3 to zoom out/in
    public static final int HELP=6;//Help
    public static final int LOCATION=7;///Location
    public static final int NAME=8;///Name
    public static final int LON=9;///Lon
    public static final int LAT=10;///Lat
    public static final int ADR=11;///Adr
    public static final int DESC=12;///Desc
    public static final int ZOOM=13;///Zoom
    public static final int SATELLITE=14;///Satellite
    public static final int MAP=15;///Map
    public static final int TYPE=16;///Type
    public static final int STARTING=17;//Starting...
    public static final int STARTINGWITHNAVIZON=18;//Starting with Navizon
    public static final int STARTINGWITHLASTFOUNDGPSDEVICE=19;///Starting with last found GPS Device
    public static final int NOBLUETOOTHGPSFOUND=20;//No bluetooth found
    public static final int UPDATEPOS=21;///Update pos
    public static final int STOPPING=22;///Stopping
    public static final int STOPPINGCONNECTIONWITHGPSRECEIVER=23;//Stopping connection
    public static final int AUTOLOCATESTARTED=24;//Auto Locate on
    public static final int AUTOLOCATESTOPPED=25;//Auto Locate off
    public static final int WELCOMETO8MOTIONS=26;//Welcome to 8Motions !
    public static final int SORRYYOU=27;//Sorry, you can''t download this map.
    public static final int GOTO=28;///Go to
    public static final int MARK=29;///Mark
    /**
     * MORELOC and MOREFUN both read "More (J)" but keep separate numbers, so code receiving them
     * can still tell them apart.
     */
    public static final int MORELOC=30;//More (J)
    public static final int DEBUG=31;//(D)ebug
    public static final int EXIT=32;///Exit
    public static final int MARKTHIS=33;///(M)ark this
    public static final int TEL=34;//Te(l)
    public static final int MYPLACES=35;//(M)y places
    public static final int FIND=36;//(F)ind
    public static final int MOREFUN=37;//More (J)
    public static final int MAPCOMPASS=38;//MapCompass
    public static final int GPSONOFF=39;//Gps on/off
    public static final int CONFIG=40;///Config
    public static final int MOVE=41;///Move
    public static final int FRIENDS=42;///Friends
    public static final int DIRECTIONS=43;//Directions
    public static final int FROMHERE=44;//From here
    public static final int TOHERE=45;//To here
    public static final int SHOWDIRECTION=46;///Show direction
    public static final int SETASWAYPOINT=47;//Set as waypoint
    /**
     * MAPZ has the same text as MAP (15) under its own number.
     */
    public static final int TRACKS=48;//Tracks
    public static final int BACK=49;///Back
    public static final int PARAM=50;//Param
    public static final int SCREEN=51;///Screen
    public static final int PROFILE=52;///Profile
    public static final int MAPZ=53;//Map
    public static final int SETTINGS=54;//Settings
    public static final int PICTURES=55;//Pictures
    public static final int ABOUT=56;///About
    public static final int MYMAPS=57;///My maps
    public static final int REMOVE=58;///Remove
    public static final int EDIT=59;///Edit
    public static final int GPS=60;///Gps
    public static final int LOAD=61;///Load
    public static final int REFRESH=62;///Refresh
    public static final int LOADING=63;//Loading..
    public static final int DISPLAYLATLON=64;//Display LatLon
    public static final int DISPLAYSELECTIONAREA=65;//Display Selection Area
    public static final int DISPLAYSCALE=66;//Display Scale
    public static final int USEPROXYDOWNLOAD=67;//Use proxy for download
    public static final int USERMSFORCACHING=68;//Use RMS for caching
    public static final int USEBLUETOOTH=69;//Use Bluetooth
    public static final int USERESAMPLEDIMAGES=70;//Use resampled images
    public static final int USEFILESYSTEMIFPOSSIBLE=71;//Use file system if possible
    public static final int SHOWKBUSAGE=72;//Show KB usage
    public static final int USENAVIZON=73;//Use Navizon
    public static final int BUFFERSIZE=74;//Buffer size (KB)
    public static final int LANGUAGE=75;//Language
    public static final int WHAT=76;///What
    public static final int WHERE=77;///Where
    public static final int PREVIOUSPLACES=78;//Previous places
    public static final int LISTPLACES=79;//List places
    public static final int GPSSETTINGS=80;///Gps Settings
    public static final int NO=81;//No
    public static final int AUTO=82;///Auto
    public static final int YOURCHANGESWILLBEAPPLIEDATTHENEXTSTART=83;//Your changes will be applied at next start.
    public static final int WHEREAREMYFRIENDS=84;//Where are my friends?
    public static final int PARAMETERS=85;///Parameters
    public static final int SETMYUSERNAMEPASSWORD=86;//Set my username/password
    public static final int ADDFRIEND=87;///Add friend
    public static final int REMOVEFRIEND=88;//Remove Friend
    public static final int ACCOUNTPARAMETERS=89;//Account parameters
    public static final int SETYOURUSERNAMEPASSWORD=90;//Set your Username / Password
    public static final int USERNAME=91;///Username
    public static final int PASSWORD=92;///Password
    public static final int ENTERYOUREFRIENDSNICKNAME=93;//Enter your friend''s nickname
    public static final int REQUESTINGFRIENDSLOCATION=94;//Requesting friend''s location
    public static final int AUTOMATIC=95;///Automatic
    public static final int SYNCHRO=96;//Synchro.
    public static final int I0SEC=97;///10 sec.
    public static final int RATE=98;///Rate
    public static final int CHECKINGWITHSERVER=99;//Checking with server...
    public static final int CLICK=100;///Click.
    public static final int SHOWSNAPSHOT=101;//Show snapshot
    public static final int THESNAPSHOT=102;//The snapshot
    public static final int SEND=103;///Send
    public static final int CLEARFLICKRTOKEN=104;//Clear Flickr Token
    public static final int ERRORUPDATINGIMAGE=105;//Error updating image.
    public static final int UPLOADDONE=106;//Upload done
    public static final int REGISTRATION=107;///Registration
    public static final int REGISTRATIONERROR=108;//Registration error.
    public static final int PLEASEWAIT=109;///Please wait...
    public static final int TOKEN=110;///Token
    public static final int GOTOHTTPWWWFLICKRCOMAUTH19913ANDNOTETHETOKEN=111;//Go to http://www.flickr.com/auth-19913 and note the token...
    public static final int CHOOSEPHOTOSIZE=112;//Choose image size
    public static final int NOSNAPSHOTYET=113;//No snapshot yet.
    public static final int SELECT=114;///Select
    public static final int DISCOVERING=115;///Discovering...
    public static final int ERRORWHILETRYINGTOCONNECTNNDOYOUWANTTODOADISCOVERYSEARCHNNERROR=116;//Error while trying to connect.\n\nDo you want to do a discovery search ?\n\n[Error
    public static final int ERRORWHILESTARTINGTHEDISCOVERY=117;//Error while starting the discovery.
    public static final int DEVICESFOUND=118;//Device(s) found.
    public static final int NODEVICESFOUND=119;//No devices found.
    public static final int WARNINGDISCOVERINGINPROGRESS=120;//Warning !\n\nA discovery is in progress, please wait a few seconds...
    public static final int WARNING=121;///Warning !
    public static final int NETWORK=122;///Network
    public static final int DISABLED=123;///Disabled
    public static final int ENABLED=124;///Enabled
    public static final int EXTENDEDMENU=125;//Extended menu
    public static final int SENDING=126;///Sending
    public static final int YES=127;///Yes
    public static final int CANTREMOVEFIELD=128;//Can''t remove field <
    public static final int INFO=129;//Info

    /**
     * FRIENDSLOADED, FRIENDSLOADEDLOCATED and FRIENDS (42) all read "Friends". The three numbers
     * stay distinct.
     */
    public static final int FRIENDSLOADED=130;//Friends
    public static final int BLOCKFRIEND=131; //Block Friend

    public static final int CANTBLOCKFIELD=132;//Cant block
    /**
     * CANTLOCATEFIELD and CANTLOCATEFRIEND share the text "Cant locate" under different numbers.
     */
    public static final int CANTLOCATEFIELD=133;//Cant locate
    public static final int CANTLOCATEFRIEND=134;//Cant locate
    public static final int CANTTOUCHME=135;//Cant mod friend
    public static final int UPDATEFAILED=136;//Update failed

    public static final int FRIENDSLOADEDLOCATED=137;//Friends

    /**
     * SENDPRIVATE holds the highest number assigned, 139.
     */
    public static final int SENDPUBLIC=138;//Public
    public static final int SENDPRIVATE=139;//Private
}
