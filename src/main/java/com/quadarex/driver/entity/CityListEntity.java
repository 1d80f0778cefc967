/*
 * Region tree of provinces, their cities and those cities' counties, with each node carrying a
 * name and an area id.
 */
package com.quadarex.driver.entity;

import java.io.Serializable;
import java.util.List;

public class CityListEntity implements Serializable {
    public List<Province> data;

    public class Province {
        public String name;
        public String areaId;
        public List<City> citys;

        public class City {
            public String name;
            public String areaId;
            /**
             * At this level citys holds County entries.
             */
            public List<County> citys;

            public class County {
                public String name;
                public String areaId;
            }
        }
    }
}
