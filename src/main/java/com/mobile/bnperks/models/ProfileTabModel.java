/*
 * Keeps three numbered sets of profile contact fields as public mutable strings that callers read
 * and write directly; all are null after the empty constructor. The names must be used exactly as
 * spelled, including phonenunmber for the first phone and phonemumber3 for the third.
 */
package com.mobile.bnperks.models;

public class ProfileTabModel {


    public String firstname;
    public String firstname2;
    public String firstname3;
    public String secondname;
    public String secondname2;
    public String secondname3;
    public String email;
    public String email2;
    public String email3;
    public String city;
    public String city2;
    public String city3;
    public String state;
    public String state2;
    public String state3;
    public String zip;
    public String zip2;
    public String zip3;
    public String cellno;
    public String cellno2;
    public String cellno3;
    public String phonenunmber;
    public String phonenumber2;
    public String phonemumber3;
    public String address;
    public String address2;
    public String address3;
    public ProfileTabModel() {


    }
}
