/*
 * Parses JSON responses from the server with org.json. loginResponseRead saves fields from a
 * successful login into SessionManager, and getOnlineStatus extracts one user's online status from
 * a user list. Both accept a response only when its "status" string is exactly "1". Both catch
 * every exception and only print its stack trace, so bad input never reaches the caller.
 */
package com.elsavan.utils;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonReader {


    public static void loginResponseRead(Activity activity, String response) {
        SessionManager sm =new SessionManager(activity);
        try
        {
            JSONObject object = new JSONObject(response);
            // A missing "status" or "message" key throws here and goes to the catch, so no session
            // value is written.
            String status =object.getString("status");
            String message =object.getString("message");

            if (status.equals("1"))
            {

                // Every field below is read before anything is stored, so if any key is absent,
                // even one that is never saved, getString throws and the session is left
                // unchanged.
                JSONObject root=object.getJSONObject("userDetails");

                String userId=root.getString("userId");
                String email=root.getString("email");
                String password=root.getString("password");
                String userName=root.getString("userName");
                String gender=root.getString("gender");
                String dateOfBirth=root.getString("dateOfBirth");
                String profession=root.getString("profession");
                String location=root.getString("location");
                String latitude=root.getString("latitude");
                String longitude=root.getString("longitude");
                String profilePicture=root.getString("profilePicture");
                String deviceId=root.getString("deviceId");
                String deviceType=root.getString("deviceType");
                String userAge=root.getString("userAge");
                String token=root.getString("token");
                String profilePicturesBasePath=root.getString("profilePicturesBasePath");




                sm.setStringData("userId",userId);
                sm.setStringData("token",token);
                sm.setStringData("userName",userName);
                sm.setStringData("dateOfBirth",dateOfBirth);
                sm.setStringData("location",location);
                sm.setStringData("profession",profession);
                // Base path and file name are joined with no separator added, so "pics/" and
                // "a.jpg" give "pics/a.jpg".
                sm.setStringData("profilePicture",profilePicturesBasePath+profilePicture);
                sm.setStringData("userAge",userAge);
                sm.setStringData("longitude",longitude);
                sm.setStringData("latitude",latitude);




            }

        }

        catch (Exception e) {
            e.printStackTrace();

        }

    }

    public static String getOnlineStatus(String response)
    {

        // Returned as is when status is not "1" or any parse step fails.
        String onlineStatus="";


        try
        {
            JSONObject object = new JSONObject(response);
            String status =object.getString("status");
            String message =object.getString("message");

            if (status.equals("1"))
            {

                JSONArray users=object.getJSONArray("usersList");
                // Only the first user is read, and an empty list throws, which leaves the result
                // empty.
                JSONObject root=users.getJSONObject(0);

                String userId=root.getString("userId");
                onlineStatus=root.getString("onlineStatus");
                // onlineStatus is already assigned, so if this key is missing the status is still
                // returned.
                String onlineStatusTime=root.getString("onlineStatusTime");



            }

        }

        catch (Exception e) {
            e.printStackTrace();

        }


        return  onlineStatus;
    }
}
