/*
 * Checks the JSON form and the lookups of the TnA order DTOs and enums. It covers round trips
 * through one default ObjectMapper, epoch-number dates, toBuilder copies, how bucket and status
 * names are written and matched, and the exceptions for missing fields or unknown names.
 */
package valvoria.tna_order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions.OTLId;
import orders_dtos.orders.iddefinitions.OTLIdDefinitions.UserOTLId;
import orders_dtos.orders.ordertype.OrderTypeDTOs.TypeOfOrder;

import valvoria.AccountDTOs.FactoryId;
import valvoria.tna_order.OrderTnaDTOs.BriefUnplannedOrderDetails;
import valvoria.tna_order.OrderTnaDTOs.OrderListingAction;
import valvoria.tna_order.OrderTnaDTOs.OrderListingActionInfo;
import valvoria.tna_order.OrderTnaDTOs.OrderTnaBucket;
import valvoria.tna_order.OrderTnaDTOs.OrderTnaStatus;
import valvoria.tna_order.OrderTnaDTOs.TnaOrderInfoDTO;

class OrderTnaDTOsTest {

    private final ObjectMapper mapper = new ObjectMapper();

    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    /**
     * Reads back as the value's runtime class; the unchecked cast fits only non-generic types like
     * the ones passed here.
     */
    private <T> T roundTrip(T value) throws Exception {
        return mapper.readValue(mapper.writeValueAsString(value), (Class<T>) value.getClass());
    }

    @Test
    void listingActionInfoIsReadBackEqual() throws Exception {
        OrderListingActionInfo info = OrderListingActionInfo.builder()
                .action(OrderListingAction.TNA_BOARD).displayString("TnA Board").completionStatus(true).build();
        assertEquals(info, roundTrip(info));
    }

    @Test
    void tnaOrderInfoKeepsEpochDatesAndCopiesWithToBuilder() throws Exception {
        // 'legacy' is unknown and buyer is absent; the test expects both to be accepted. Dates
        // arrive as epoch-millisecond numbers.
        TnaOrderInfoDTO order = mapper.readValue(json("{'orderId':'OTL-1','orderIdName':'Shirts','typeOfOrder':'BULK',"
                + "'allocatedFactoryIds':['F-A','F-B'],'orderQty':1200,'orderDate':1772323200000,"
                + "'orderCreatedAt':1771579800000,'legacy':true}"), TnaOrderInfoDTO.class);
        assertEquals(new OTLId("OTL-1"), order.getOrderId());
        assertEquals(new UserOTLId("Shirts"), order.getOrderIdName());
        assertEquals(TypeOfOrder.BULK, order.getTypeOfOrder());
        assertEquals(List.of(new FactoryId("F-A"), new FactoryId("F-B")), order.getAllocatedFactoryIds());
        assertEquals(1772323200000L, order.getOrderDate().getMillis());

        // A tree lets the test check the written date fields as numbers, not just the round trip.
        ObjectNode written = mapper.valueToTree(order);
        assertEquals(1772323200000L, written.get("orderDate").asLong());
        assertEquals(1771579800000L, written.get("orderCreatedAt").asLong());
        assertEquals(order, mapper.treeToValue(written, TnaOrderInfoDTO.class));

        // toBuilder copies every field. Setting orderQty back to 1200 gives an object equal to the
        // original, which shows the copy changed nothing else.
        TnaOrderInfoDTO copy = order.toBuilder().orderQty(900).build();
        assertEquals(900, copy.getOrderQty());
        assertEquals(order, copy.toBuilder().orderQty(1200).build());
    }

    @Test
    void bucketIsFoundAndWrittenByItsDisplayName() throws Exception {
        // The match is on the exact name; the lower-case lookup below is refused.
        assertEquals(OrderTnaBucket.TNA_PENDING, OrderTnaBucket.getOrderTnaBucket("TNA_PENDING"));
        assertEquals("\"TNA_COMPLETED\"", mapper.writeValueAsString(OrderTnaBucket.TNA_COMPLETED));
    }

    @Test
    void statusIsWrittenAsItsStatusStringAndReadInAnyCase() throws Exception {
        // The written status string differs from the constant name: DEFINED_TNA writes as
        // ASSIGNED_TNA_NOT_STARTED.
        assertEquals("\"ASSIGNED_TNA_NOT_STARTED\"", mapper.writeValueAsString(OrderTnaStatus.DEFINED_TNA));
        // Reading matches the status string in any case.
        assertEquals(OrderTnaStatus.DEFINED_TNA, mapper.readValue("\"assigned_tna_not_started\"", OrderTnaStatus.class));
        // Display names are a separate lookup from status strings; "in progress" finds
        // ASSIGNED_TNA_IN_PROGRESS.
        assertEquals(OrderTnaStatus.ASSIGNED_TNA_IN_PROGRESS, OrderTnaStatus.fromDisplayName("in progress"));
        assertEquals(OrderTnaStatus.UNASSIGNED_TNA, OrderTnaStatus.getDefaultOrderTnaStatus());
    }

    @Test
    void briefUnplannedOrderIsReadBackEqual() throws Exception {
        BriefUnplannedOrderDetails details = BriefUnplannedOrderDetails.builder()
                .orderId(new OTLId("OTL-2")).orderIdName(new UserOTLId("Tees")).buyer("Northwind")
                .productTypes(List.of("TEE")).typeOfOrder("SAMPLE").minDeliveryDate(1L).maxDeliveryDate(2L).build();
        assertEquals(details, roundTrip(details));
    }

    @Test
    void orderInfoWithoutCreationDateIsRefused() {
        // orderCreatedAt is missing here, and its absence must fail the read.
        assertThrows(JsonMappingException.class,
                () -> mapper.readValue(json("{'orderId':'OTL-1','orderDate':1}"), TnaOrderInfoDTO.class));
    }

    @Test
    void unknownBucketsAndStatusesFail() {
        assertThrows(IllegalArgumentException.class, () -> OrderTnaBucket.getOrderTnaBucket("TNA_UNKNOWN"));
        assertThrows(IllegalArgumentException.class, () -> OrderTnaBucket.getOrderTnaBucket("tna_pending"));
        // A display-name lookup takes only a full match; a prefix such as "ASSIGNED" throws.
        assertThrows(NoSuchElementException.class, () -> OrderTnaStatus.fromDisplayName("ASSIGNED"));
        // An unknown status string fails inside Jackson and surfaces as a JsonMappingException,
        // not the raw lookup error.
        assertThrows(JsonMappingException.class, () -> mapper.readValue("\"STALE\"", OrderTnaStatus.class));
    }
}
