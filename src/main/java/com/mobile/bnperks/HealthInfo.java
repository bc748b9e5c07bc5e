/*
 * Static content for a list of health benefits. It holds four parallel groups of constants (title,
 * header, body text and phone number), each suffixed pos_0 to pos_3, so one index picks matching
 * entries across all groups. healthcare_list refills a single shared list with the four headers in
 * index order, so list position n lines up with the pos_n constants of every group.
 */
package com.mobile.bnperks;

import java.util.ArrayList;
import java.util.List;

public class HealthInfo {
    /**
     * Short taglines; the entry at index n goes with the header, body text and phone number that
     * carry the same suffix.
     */
    public static final String str_health_care_title_pos_0 = "Members get sound medical advice from the comfort of their own home with Call MD!";
    public static final String str_health_care_title_pos_1 = "Members in need of a diagnostic radiology procedure (MRI, MRA, CT Scan, PET Scan, etc.) may save 5% to 60%";
    public static final String str_health_care_title_pos_2 = "A simple inexpensive blood test could save your life";
    public static final String str_health_care_title_pos_3 = "Members facing a hospitalization who have no insurance may utilize our negotiation services, which may significantly reduce costs";

    /**
     * healthcare_list returns these headers in this order, so their sequence sets each item's
     * position.
     */
    public static final String str_health_header_pos_0 = "CallMD";
    public static final String str_health_header_pos_1 = "Diagnostic Facility Negotiations";
    public static final String str_health_header_pos_2 = "Direct Labs";
    public static final String str_health_header_pos_3 = "Hospital Negotiations";

    /**
     * Body texts use \n for line breaks and end with a terms line after a blank line.
     */
    public static final String str_health_care_text_pos_0 = "Unlimited telephone consultations with a physician, 24 hours per day, 7 days per week.\n" +
            "$35 per consultation, at time of service.\n" +
            "Nationwide network of medical doctors available to discuss medical issues.\n" +
            "Over-the-phone prescriptions.(where permitted by law)\n" +
            "Electronic medical records maintained in a highly-secured, internet-accessible environment.\n" +
            "Treatment information provided.\n" +
            "No age restrictions or limitations.\n" +
            "\n" +
            "Visit acme.example/select for complete Terms & Conditions";
    public static final String str_health_care_text_pos_1 = "A Case Manager will assist the Member in locating a facility, and in reducing the\u00a0\u00a0" +
            "cost of the procedure. The Case Manager will conference-in the facility to schedule an appointment so the Member can take advantage of the savings.\n" +
            "\tThe reduced amount must be paid prior to services being rendered.\n" +
            "\n" +
            "Visit acme.example/select for complete Terms & Conditions";
    public static final String str_health_care_text_pos_2 = "You now have direct access to major clinical labs across the USA for\u00a0" +
            " important blood tests at special group rate prices. Serious medical conditions\u00a0" +
            " can go undetected without noticeable symptoms.\n" +
            "\n" +
            "\t\u00a0 \u00a0 Take charge of your health today! You do not need a prescription from your doctor, a Direct Labs physician will provide one for you. Tap below to make an appointment and identify yourself as a ACME Member.\n" +
            "\n" +
            "Visit acme.example/select for complete Terms & Conditions";
    public static final String str_health_care_text_pos_3 = "A Case Manager will work with you and your Hospital to negotiate a reduced fee. Members should notify us of any upcoming hospitalization as soon as possible.\n" +
            "Savings through this program are not guaranteed.\n" +
            "\n" +
            "Visit acme.example/select for complete Terms & Conditions.";

    /**
     * Stored as digits only, with no separators; some carry a leading 1 and others do not, and
     * positions 1 and 3 hold the same number.
     */
    public static final String str_health_care_mob_pos_0 = "18665550100";
    public static final String str_health_care_mob_pos_1 = "8885550101";
    public static final String str_health_care_mob_pos_2 = "18005550102";
    public static final String str_health_care_mob_pos_3 = "8885550101";

    /**
     * Stored without a URL scheme.
     */
    public static final String websiteURL = "acme.example/select";

    /**
     * A public, mutable, static list shared by every caller; healthcare_list overwrites it on each
     * call.
     */
    public static List<String> list = new ArrayList<String>();

    public static List<String> healthcare_list() {
        // Clearing first keeps the size at four however often this is called; without it, each
        // call would add four more headers. The returned object is this same static list, so a
        // reference kept from an earlier call also sees later refills.
        list.clear();
        list.add(str_health_header_pos_0);
        list.add(str_health_header_pos_1);
        list.add(str_health_header_pos_2);
        list.add(str_health_header_pos_3);
        return list;
    }

}
