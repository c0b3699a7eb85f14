/*
 * Server reply code; callers treat "1" as success.
 */
package com.selrerio.cwcwallet.Models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Result {

    private String ret;
}
