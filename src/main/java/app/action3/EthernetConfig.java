package app.action3;

public class EthernetConfig {
}
