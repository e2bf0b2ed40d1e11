/*
 * Holds a user's profile, login details and status flags as mutable fields with getters and
 * setters. The id and the two counters start at 0, NetworkCode starts as "0", and the three
 * boolean flags start false. The login and success flags are one-way: their setters take no
 * argument and only switch them to true. A User therefore cannot be returned to the logged-out or
 * unsuccessful state through this class, and a fresh instance is needed for that.
 */
package com.valreza.ticketing.model;

public class User {
    private int _User_Id;
    private String _User_Name;
    private String _Cell_Number;
    private String _Cnic;
    private String _Dob;
    private String _Gender;
    private String _Info;
    private String _points;
    private String _User_Email;
    private int _Jazz_Count;
    private int _Card_Count;

    private String daewoo_no;
    /**
     * Active is a String rather than a boolean, so its meaning depends on the stored text, and
     * setActive writes it with no check.
     */
    private String Active;
    /**
     * PD_Number and PDNUMBER_FOR_LOGIN are set independently, and nothing keeps them equal.
     */
    private String PD_Number;
    private String PDNUMBER_FOR_LOGIN;
    private String USER_TYPE;
    private String interest;
    private String education;
    private String profession;
    private String residence;
    /**
     * Starts as "0" rather than null, so getNetworkCode returns "0" until setNetworkCode is
     * called, and passing null to that setter does bring back null.
     */
    private String NetworkCode  		= 	"0";
    /**
     * password and _User_Password are independent fields with their own accessors, so setting one
     * leaves the other as it was.
     */
    private String password;
    private String _User_Password;
    private boolean IsNetworkRegistered = 	false;
    private boolean _Login              =   false;
    private boolean _Success            = 	false;

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }
    public String getUSER_TYPE() {
        return USER_TYPE;
    }

    public void setUSER_TYPE(String USER_TYPE) {
        this.USER_TYPE = USER_TYPE;
    }

    public String getPDNUMBER_FOR_LOGIN() {
        return PDNUMBER_FOR_LOGIN;
    }

    public void setPDNUMBER_FOR_LOGIN(String PDNUMBER_FOR_LOGIN) {
        this.PDNUMBER_FOR_LOGIN = PDNUMBER_FOR_LOGIN;
    }


    public String getPD_Number() {
        return PD_Number;
    }

    public void setPD_Number(String PD_Number) {
        this.PD_Number = PD_Number;
    }


    public int get_Card_Count() {
        return _Card_Count;
    }

    public void set_Card_Count(int _Card_Count) {
        this._Card_Count = _Card_Count;
    }

    public int get_Jazz_Count() {
        return _Jazz_Count;
    }

    public void set_Jazz_Count(int _Jazz_Count) {
        this._Jazz_Count = _Jazz_Count;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDaewoo_no() {
        return daewoo_no;
    }

    public void setDaewoo_no(String daewoo_no) {
        this.daewoo_no = daewoo_no;
    }

    public String getActive() {
        return Active;
    }

    /**
     * The parameter name differs from the field only in case, so the plain assignment reaches the
     * field without needing this.
     */
    public void setActive(String active) {
        Active = active;
    }

    public String get_points() {
        return _points;
    }

    public void set_points(String _points) {
        this._points = _points;
    }

    public boolean is_Login() {
        return _Login;
    }

    /**
     * Takes no argument and only sets the flag to true; no method here sets it back to false.
     */
    public void set_Login() {
        this._Login = true;
    }

    public String get_Info() {
        return _Info;
    }

    public void set_Info(String _Info) {
        this._Info = _Info;
    }

    public String get_Gender() {
        return _Gender;
    }

    public void set_Gender(String _Gender) {
        this._Gender = _Gender;
    }

    public String get_Dob() {
        return _Dob;
    }

    public void set_Dob(String _Dob) {
        this._Dob = _Dob;
    }

    public String get_Cnic() {
        return _Cnic;
    }

    public void set_Cnic(String _Cnic) {
        this._Cnic = _Cnic;
    }

    public String get_Cell_Number() {
        return _Cell_Number;
    }

    public void set_Cell_Number(String _Cell_Number) {
        this._Cell_Number = _Cell_Number;
    }

    public String get_User_Name() {
        return _User_Name;
    }

    public void set_User_Name(String _User_Name) {
        this._User_Name = _User_Name;
    }

    public int get_User_Id() {
        return _User_Id;
    }

    public void set_User_Id(int _User_Id) {
        this._User_Id = _User_Id;
    }

    public boolean is_Success() {
        return _Success;
    }

    /**
     * Follows the same one-way pattern as set_Login: once this is called, is_Success returns true
     * for the rest of this object's life.
     */
    public void set_Success() {
        this._Success = true;
    }

    public String get_User_Email() {
        return _User_Email;
    }

    public void set_User_Email(String _User_Email) {
        this._User_Email = _User_Email;
    }

    public String get_User_Password() {
        return _User_Password;
    }

    public void set_User_Password(String _User_Password) {
        this._User_Password = _User_Password;
    }


    public String getNetworkCode() {
        return this.NetworkCode;
    }
    public void setNetworkCode(String NetworkCode) {
        this.NetworkCode = NetworkCode;
    }

    public boolean isNetworkRegistered() {
        return IsNetworkRegistered;
    }
    /**
     * Accepts any boolean, unlike the login and success flags, so network registration can be
     * turned off again.
     */
    public void setNetworkRegistered(boolean inNetwork) {
        IsNetworkRegistered = inNetwork;
    }




}
