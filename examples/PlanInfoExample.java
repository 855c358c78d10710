/*
 * Runs one read pass and one write pass with the same ObjectMapper. The JSON file named by the
 * first argument goes through OPLWisePlanInfoResponse, whose nested map view is flattened to one
 * printed line per item. The order is then built in code and written back out through that mapper.
 */
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;
import orders_dtos.orders.ordertype.OrderTypeDTOs;

import valvoria.AccountDTOs;
import valvoria.plans.PlanInfoDTOs.OPLWisePlanInfoResponse;
import valvoria.tna_order.OrderTnaDTOs.TnaOrderInfoDTO;

/**
 * Reads an OPLWisePlanInfoResponse JSON file, prints its planned quantities a line each, then
 * builds one TnaOrderInfoDTO and prints it as JSON.
 */
public class PlanInfoExample {

    public static void main(String[] args) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // args[0] must name a readable JSON file; with no argument the array access throws before
        // any reading starts.
        OPLWisePlanInfoResponse response = mapper.readValue(new File(args[0]), OPLWisePlanInfoResponse.class);
        // Walks OPL, then factory, then item, so a line reads like "OPL-1 F-A I-1 5"; the ids
        // print through getId, not their toString.
        response.getOplWiseFactoryWisePlannedInfos().forEach((oplId, factories) ->
                factories.forEach((factoryId, items) ->
                        items.forEach((itemId, qty) -> System.out.println(
                                oplId.getId() + " " + factoryId.getId() + " " + itemId.getId() + " " + qty))));

        TnaOrderInfoDTO order = TnaOrderInfoDTO.builder()
                .orderId(new OTLIdDefinitions.OTLId("OTL-1"))
                .orderIdName(new OTLIdDefinitions.UserOTLId("Spring shirts"))
                .typeOfOrder(OrderTypeDTOs.TypeOfOrder.BULK)
                .buyer("Northwind")
                .allocatedFactoryIds(List.of(new AccountDTOs.FactoryId("F-A"), new AccountDTOs.FactoryId("F-B")))
                .orderQty(1200)
                .orderDate(new DateTime(2026, 3, 1, 0, 0, DateTimeZone.UTC))
                .orderCreatedAt(new DateTime(2026, 2, 20, 9, 30, DateTimeZone.UTC))
                .build();
        // Per the tests, the two DateTime fields come out as epoch-millisecond numbers, and the
        // ids come out as bare strings.
        System.out.println(mapper.writeValueAsString(order));
    }
}
