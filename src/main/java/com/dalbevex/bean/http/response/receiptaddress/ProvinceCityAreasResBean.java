/*
 * Response payload for a region tree: provinces contain citys, which contain areas, each level
 * identified by an id and a name string. AddressBean has the same three-level shape with different
 * field names.
 */
package com.dalbevex.bean.http.response.receiptaddress;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class ProvinceCityAreasResBean extends BaseResponseBean {

    public List<Province> provinces;

    public static class Province{
        public String id;
        public String name;
        public List<City> citys;
    }

    public static class City{
        public String id;
        public String name;
        public List<Area> areas;
    }

    public static class Area{
        public String id;
        public String name;
    }

}
