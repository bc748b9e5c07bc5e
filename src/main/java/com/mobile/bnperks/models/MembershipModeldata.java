/*
 * Declares three numbered sets of contact details as private strings. Each set has a first and
 * second name, email, city, state, zip, cell number, phone and address. The class defines no
 * methods or constructor beyond the default, so nothing in it sets or exposes these fields.
 */
package com.mobile.bnperks.models;

public class MembershipModeldata {


    private String firstname1;
    private String firstname2;
    private String firstname3;
    private String secondname1;
    private String secondname2;
    private String secondname3;
    private String email1;
    private String email2;
    private String email3;
    private String city1;
    private String city2;
    private String city3;
    private String  state1;
    private String state2;
    private String state3;
    private String  zip1;
    private String zip2;
    private String zip3;
    private String cellno1;
    private String cellno2;
    private String cellno3;
    private String phone1;
    private String phone2;
    private String phone3;
    private String address1;
    private String address2;
    private String address3;
}
