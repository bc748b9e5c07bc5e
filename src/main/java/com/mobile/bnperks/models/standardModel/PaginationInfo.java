/*
 * Mutable paging state: offset, page starting at 1, two loading flags.
 */
package com.mobile.bnperks.models.standardModel;

public class PaginationInfo {

    public int offset=0;
    public int page=1;
    public Boolean isLoading = false;
    public Boolean isMoreAvailable = false;


}
