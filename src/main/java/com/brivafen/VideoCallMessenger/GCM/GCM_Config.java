package com.brivafen.VideoCallMessenger.GCM;

public class GCM_Config {

    // Google project SENDER ID
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    // url to call server API
    public static final String BASE_URL = "http://www.push-server.example/gcm/";

    public static final String REGISTRATION_URL = "registerGCM.php";
    // App type sent to the server
	public static final String APP_TYPE = "VIDEOCHAT";
	
}
