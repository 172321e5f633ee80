/*
 * The four payment channels that the factory and the checkout listener switch on.
 */
package com.ralsadex.payment.factory;

public enum PaymentType
{
  PAYPAL, CYBS, FORTUMO, AMX;
}
