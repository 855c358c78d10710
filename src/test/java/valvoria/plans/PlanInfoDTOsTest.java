/*
 * Checks the JSON form of the plan-info DTOs. A request writes as bare id strings and reads back
 * equal. A response's nested lists are turned by its getter into OPL to factory to item quantity
 * maps. Repeated ids are refused, and a missing quantity counts as zero. The helpers build JSON
 * with single quotes, which json swaps for double quotes before parsing.
 */
package valvoria.plans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import orders_dtos.orders.iddefinitions.OPLIdDefinitions.OPLId;
import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions.BaseOrderItemId;

import valvoria.AccountDTOs.AccountId;
import valvoria.AccountDTOs.FactoryId;
import valvoria.plans.PlanInfoDTOs.FactoryWisePlannedInfo;
import valvoria.plans.PlanInfoDTOs.OPLWisePlanInfoRequest;
import valvoria.plans.PlanInfoDTOs.OPLWisePlanInfoResponse;

class PlanInfoDTOsTest {

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Replaces every single quote, so no test value may itself contain an apostrophe.
     */
    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    /**
     * Returns the single-quoted form; it only parses after passing through json, which response
     * does.
     */
    private static String factory(String id, String items) {
        return "{'factoryId':'" + id + "','orderItemWisePlanInfo':[" + items + "]}";
    }

    private static String opl(String id, String factories) {
        return "{'oplId':'" + id + "','factoryWisePlannedInfos':[" + factories + "]}";
    }

    /**
     * Joins the OPL fragments with commas into one list; no arguments give an empty list.
     */
    private OPLWisePlanInfoResponse response(String... opls) throws Exception {
        return mapper.readValue(json("{'oplFactoryWisePlannedInfos':[" + String.join(",", opls) + "]}"),
                OPLWisePlanInfoResponse.class);
    }

    @Test
    void requestIsWrittenAsPlainIdsAndReadBackEqual() throws Exception {
        OPLWisePlanInfoRequest request = OPLWisePlanInfoRequest.builder()
                .accountId(new AccountId("acc-7"))
                .oplIds(List.of(new OPLId("OPL-1"), new OPLId("OPL-2")))
                .build();
        String written = mapper.writeValueAsString(request);
        // An exact string compare, so it also pins the field order: accountId before oplIds.
        assertEquals(json("{'accountId':'acc-7','oplIds':['OPL-1','OPL-2']}"), written);
        assertEquals(request, mapper.readValue(written, OPLWisePlanInfoRequest.class));
    }

    @Test
    void responseGivesQuantitiesPerOplFactoryAndItem() throws Exception {
        // The 'note' field on I-1 is unknown; the test expects it to be tolerated. I-1 also sits
        // under both F-A and F-B, which is allowed because ids only clash within one level.
        OPLWisePlanInfoResponse response = response(
                opl("OPL-1", factory("F-A", "{'orderItemId':'I-1','plannedQty':5,'note':'x'},{'orderItemId':'I-2','plannedQty':7}")
                        + "," + factory("F-B", "{'orderItemId':'I-1','plannedQty':3}")),
                opl("OPL-2", factory("F-A", "{'orderItemId':'I-3','plannedQty':9}")));

        Map<OPLId, Map<FactoryId, Map<BaseOrderItemId, Integer>>> quantities = response.getOplWiseFactoryWisePlannedInfos();
        // F-A under OPL-1 holds I-1=5 and I-2=7. F-B holds I-1=3. F-A under OPL-2 holds I-3=9.
        assertEquals(Map.of(
                new OPLId("OPL-1"), Map.of(
                        new FactoryId("F-A"), Map.of(new BaseOrderItemId("I-1"), 5, new BaseOrderItemId("I-2"), 7),
                        new FactoryId("F-B"), Map.of(new BaseOrderItemId("I-1"), 3)),
                new OPLId("OPL-2"), Map.of(
                        new FactoryId("F-A"), Map.of(new BaseOrderItemId("I-3"), 9))), quantities);

        String written = mapper.writeValueAsString(response);
        assertFalse(written.contains("oplWiseFactoryWisePlannedInfos"), written);
        // The trailing quote tells the singular key apart from the real list key
        // factoryWisePlannedInfos, which may appear.
        assertFalse(written.contains("factoryWisePlannedInfo\""), written);
        assertFalse(written.contains("orderItemWisePlannedQty"), written);
        // The map views are not written, so the list form alone must rebuild an equal response.
        assertEquals(response, mapper.readValue(written, OPLWisePlanInfoResponse.class));
    }

    @Test
    void requestLackingItsAccountIdIsRefused() {
        // Reading must fail when the account id is missing, not leave it null.
        assertThrows(JsonMappingException.class,
                () -> mapper.readValue(json("{'oplIds':['OPL-1']}"), OPLWisePlanInfoRequest.class));
    }

    @Test
    void repeatedIdsFailAtTheirLevelAndMissingQuantityIsZero() throws Exception {
        String item = "{'orderItemId':'I-1','plannedQty':5}";
        // The three cases repeat an id at the OPL level, then the factory level, then the item
        // level. Each lambda covers both reading and the getter call.
        assertThrows(IllegalStateException.class,
                () -> response(opl("OPL-1", factory("F-A", item)), opl("OPL-1", factory("F-B", item)))
                        .getOplWiseFactoryWisePlannedInfos());
        assertThrows(IllegalStateException.class,
                () -> response(opl("OPL-1", factory("F-A", item) + "," + factory("F-A", item)))
                        .getOplWiseFactoryWisePlannedInfos());
        assertThrows(IllegalStateException.class,
                () -> response(opl("OPL-1", factory("F-A", item + ",{'orderItemId':'I-1','plannedQty':3}")))
                        .getOplWiseFactoryWisePlannedInfos());

        // plannedQty is absent here; the expected map shows it read as 0.
        FactoryWisePlannedInfo info = mapper.readValue(json(factory("F-A", "{'orderItemId':'I-1'}")),
                FactoryWisePlannedInfo.class);
        assertEquals(Map.of(new BaseOrderItemId("I-1"), 0), info.getOrderItemWisePlannedQty());
    }
}
