/*
 * Storage model of a three-level region tree: provinces hold cities, and cities hold districts,
 * each node having an id and a name. UseAddressBean flattens it into lookup tables.
 */
package com.dalbevex.bean.storage.address;

import java.util.List;

public class AddressBean {

    public List<Provincial> provincialList;

    public static class Provincial {

        public String id;
        public String name;
        public List<City> cityList;
    }

    public static class City {

        public String id;
        public String name;
        public List<District> districtList;
    }

    public static class District {

        public String id;
        public String name;
    }
}
