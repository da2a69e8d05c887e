package com.torlalin.salespark.util;

import static org.junit.Assert.assertEquals;

import com.torlalin.salespark.Model.MeetingPersonModel;
import com.torlalin.salespark.Model.RouteModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DatabaseHandlerTest {

    /**
     * AddNewActivity stores every meeting person each time it opens and StartDays every route of
     * each zone it loads: the lists read back hold one row per person of the picked school and per
     * route of the picked zone, and a route listed in two zones stays in both.
     */
    @Test
    public void personsAndRoutesAreReadBackPerSchoolAndZoneWithoutRepeats() {
        DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        for (int open = 0; open < 2; open++) {
            handler.addpersonlistdata(person("1", "10", "Asha"));
            handler.addpersonlistdata(person("2", "10", "Ravi"));
            handler.addpersonlistdata(person("3", "11", "Meena"));
            handler.addroutedata(new RouteModel("Local", "1", "5"));
            handler.addroutedata(new RouteModel("Market Road", "7", "5"));
            handler.addroutedata(new RouteModel("Local", "1", "6"));
        }

        ArrayList<MeetingPersonModel> persons = handler.getpersonlistdata("10");
        assertEquals(2, persons.size());
        assertEquals("Asha", persons.get(0).getName());
        assertEquals("Ravi", persons.get(1).getName());
        assertEquals(1, handler.getpersonlistdata("11").size());

        ArrayList<RouteModel> routes = handler.getroutelistdata("5");
        assertEquals(2, routes.size());
        assertEquals("Market Road", routes.get(1).getName());
        assertEquals("1", handler.getroutelistdata("6").get(0).getId());
    }

    private static MeetingPersonModel person(String id, String schoolId, String name) {
        MeetingPersonModel person = new MeetingPersonModel();
        person.setId(id);
        person.setSchoolid(schoolId);
        person.setName(name);
        return person;
    }
}
