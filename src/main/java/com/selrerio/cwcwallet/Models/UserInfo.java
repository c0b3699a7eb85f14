/*
 * User number, id and address, with Lombok getters and setters.
 */
package com.selrerio.cwcwallet.Models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserInfo {

    private String user_no;
    private String user_id;
    private String addr;
}
