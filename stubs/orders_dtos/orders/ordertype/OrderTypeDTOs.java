/*
 * Stand-in for the orders_dtos library, which is not published: only the members this project uses.
 */
package orders_dtos.orders.ordertype;

public interface OrderTypeDTOs {

    /**
     * The real library's constants are not known here; these two let a caller set a type.
     */
    enum TypeOfOrder {
        BULK,
        SAMPLE
    }
}
